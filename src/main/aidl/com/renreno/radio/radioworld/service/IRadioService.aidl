package com.renreno.radio.radioworld.service;

import com.renreno.radio.radioworld.data.RadioData;
import com.renreno.radio.radioworld.data.StatsData;
import com.renreno.radio.radioworld.service.IRadioServiceCallback;

interface IRadioService {
    boolean startNetStats();
    boolean stopNetStats();
    StatsData getNetStats();
    int getState();
    boolean refreshTitle();
    boolean play(in RadioData data);
    boolean retry(in RadioData data);
    boolean pause();
    boolean stop();
    boolean shutdown(int min);
    boolean registerRadioCallback(IRadioServiceCallback callback);
    boolean unregisterRadioCallback(IRadioServiceCallback callback);
}
