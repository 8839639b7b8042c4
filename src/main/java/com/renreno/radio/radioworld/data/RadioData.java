/*
 * Holds one radio entry and carries it between Android components as a Parcelable. Each
 * constructor sets all seven fields; values that are not passed in default to -1 for no and state,
 * to empty strings for text and to 0 for changedTitle. The Parcel constructor reads the fields in
 * the order writeToParcel writes them, CREATOR hands that constructor to the framework, and
 * printData writes every field to the log.
 */
package com.renreno.radio.radioworld.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylemex.module.common.LOG;

public class RadioData implements Parcelable {
    private static final String TAG = "###" + RadioData.class.getSimpleName() + "###";

    private int no;
    private String img;
    private String subject;
    private String subject2;
    private String link;
    private int state;
    private int changedTitle;

    public RadioData() {
        this.no = -1;
        this.img = "";
        this.subject = "";
        this.subject2 = "";
        this.link = "";
        this.state = -1;
        this.changedTitle = 0;
    }

    public RadioData( String subject, String link ) {
        this.no = -1;
        this.img = "";
        this.subject = subject;
        this.subject2 = "";
        this.link = link;
        this.state = -1;
        this.changedTitle = 0;
    }

    public RadioData( String img, String subject, String link ) {
        this.no = -1;
        this.img = img;
        this.subject = subject;
        this.subject2 = "";
        this.link = link;
        this.state = -1;
        this.changedTitle = 0;
    }

    public RadioData( int no, String img, String subject, String link ) {
        this.no = no;
        this.img = img;
        this.subject = subject;
        this.subject2 = "";
        this.link = link;
        this.state = -1;
        this.changedTitle = 0;
    }

    /**
     * This is the only constructor that takes subject2. In every non-parcel constructor, state and
     * changedTitle start at their defaults and can be changed only through the setters.
     */
    public RadioData( int no, String img, String subject, String subject2, String link ) {
        this.no = no;
        this.img = img;
        this.subject = subject;
        this.subject2 = subject2;
        this.link = link;
        this.state = -1;
        this.changedTitle = 0;
    }

    /**
     * Reads an int, four strings, an int and an int, exactly as writeToParcel writes them.
     * Changing the order on only one side shifts every later field, for example reading the img
     * string from where no was written.
     */
    public RadioData( Parcel parcel ) {
        this.no = parcel.readInt();
        this.img = parcel.readString();
        this.subject = parcel.readString();
        this.subject2 = parcel.readString();
        this.link = parcel.readString();
        this.state = parcel.readInt();
        this.changedTitle = parcel.readInt();
    }

    @Override
    public void writeToParcel( Parcel parcel, int i ) {
        // This order is the parcel format shared with the Parcel constructor, so a new field must
        // be added at the same position in both.
        parcel.writeInt( this.no );
        parcel.writeString( this.img );
        parcel.writeString( this.subject );
        parcel.writeString( this.subject2 );
        parcel.writeString( this.link );
        parcel.writeInt( this.state );
        parcel.writeInt( this.changedTitle );
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    public void printData() {
        // Logs the separator at info level and each field at warning level, all under TAG.
        LOG.i( TAG, "--------------------------------" );
        LOG.w( TAG, "Radio Seq\t= " + this.no );
        LOG.w( TAG, "Radio Image \t= " + this.img );
        LOG.w( TAG, "Radio Title \t= " + this.subject );
        LOG.w( TAG, "Radio Title2 \t= " + this.subject2 );
        LOG.w( TAG, "Radio Url\t= " + this.link );
        LOG.w( TAG, "Radio State\t= " + this.state );
        LOG.w( TAG, "Radio ChangedTitle\t= " + this.changedTitle );
    }

    public int getNo() {
        return no;
    }

    public void setNo( int no ) {
        this.no = no;
    }

    public String getImg() {
        return img;
    }

    public void setImg( String img ) {
        this.img = img;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject( String subject ) {
        this.subject = subject;
    }

    public String getLink() {
        return link;
    }

    public void setLink( String link ) {
        this.link = link;
    }

    public String getSubject2() {
        return subject2;
    }

    public void setSubject2( String subject2 ) {
        this.subject2 = subject2;
    }

    public int getState() {
        return state;
    }

    public void setState( int state ) {
        this.state = state;
    }

    public int getChangedTitle() {
        return changedTitle;
    }

    public void setChangedTitle( int changedTitle ) {
        this.changedTitle = changedTitle;
    }

    /**
     * The framework looks up this public static CREATOR by name to rebuild RadioData objects and
     * arrays from a parcel.
     */
    public static final Parcelable.Creator<RadioData> CREATOR = new Parcelable.Creator<RadioData>() {
        public RadioData[] newArray( int size ) {
            return new RadioData[size];
        }

        public RadioData createFromParcel( Parcel in ) {
            return new RadioData( in );
        }
    };
}
