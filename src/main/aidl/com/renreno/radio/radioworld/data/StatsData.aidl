package com.renreno.radio.radioworld.data;

parcelable StatsData;
