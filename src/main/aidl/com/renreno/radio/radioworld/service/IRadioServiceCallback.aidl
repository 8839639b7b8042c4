package com.renreno.radio.radioworld.service;

import com.renreno.radio.radioworld.data.RadioData;

interface IRadioServiceCallback {
    void onFinishService();
    void onRadioTitle(String title, String subTitle);
    void onRadioInfo(in RadioData data);
}
