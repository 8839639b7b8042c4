/*
 * Carries two traffic counters, current and total usage, as a Parcelable; both start at 0 when the
 * object is built without values. writeToParcel and the Parcel constructor move them as two longs,
 * current first, and CREATOR gives the framework that constructor. printData logs both values.
 */
package com.renreno.radio.radioworld.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylemex.module.common.LOG;

public class StatsData implements Parcelable {
    private final String TAG = "###" + StatsData.class.getSimpleName() + "###";

    private long curUsedTraffic;
    private long totalUsedTraffic;

    public StatsData() {
        this.curUsedTraffic = 0;
        this.totalUsedTraffic = 0;
    }

    public StatsData( long curUsedTraffic, long totalUsedTraffic ) {
        this.curUsedTraffic = curUsedTraffic;
        this.totalUsedTraffic = totalUsedTraffic;
    }

    public StatsData( Parcel parcel ) {
        // Current is read before total, matching writeToParcel; swapping the order on either side
        // would silently exchange the two counters.
        this.curUsedTraffic = parcel.readLong();
        this.totalUsedTraffic = parcel.readLong();
    }

    @Override
    public void writeToParcel( Parcel parcel, int i ) {
        parcel.writeLong( this.curUsedTraffic );
        parcel.writeLong( this.totalUsedTraffic );
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the contents.
        return 0;
    }

    public long getCurUsedTraffic() {
        return curUsedTraffic;
    }

    public long getTotalUsedTraffic() {
        return totalUsedTraffic;
    }

    public void setCurUsedTraffic( long curUsedTraffic ) {
        this.curUsedTraffic = curUsedTraffic;
    }

    public void setTotalUsedTraffic( long totalUsedTraffic ) {
        this.totalUsedTraffic = totalUsedTraffic;
    }

    public void printData() {
        LOG.i( TAG, "--------------------------------" );
        LOG.w( TAG, "CurTraffic\t= " + this.curUsedTraffic );
        LOG.w( TAG, "TotalTraffic\t= " + this.totalUsedTraffic );
    }

    /**
     * The framework looks this up by name when a StatsData is read from a parcel or an array of
     * them is needed.
     */
    public static final Parcelable.Creator<StatsData> CREATOR = new Parcelable.Creator<StatsData>() {
        public StatsData[] newArray( int size ) {
            return new StatsData[size];
        }

        public StatsData createFromParcel( Parcel in ) {
            return new StatsData( in );
        }
    };

}
