/*
 * Parcelable holder of four strings, so an instance can travel through an Intent or Bundle. The
 * four strings are an id, a title, a video link and a thumbnail. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and Android rebuilds instances through
 * CREATOR.
 */
package solveren.infoanoir.com.solveren.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsModel implements Parcelable {

    private String mTrickId;
    private String mTrickTitre;
    private String mTrickVideoYoutube;
    private String mTrickThumbnails;


    /**
     * Parameters are taken in the order id, title, video link, thumbnail.
     */
    public AdsModel(String trick_id ,String trick_titre,String trick_videoYoutube,String trick_thumbnails){
        mTrickId = trick_id;
        mTrickTitre = trick_titre;
        mTrickVideoYoutube = trick_videoYoutube;
        mTrickThumbnails = trick_thumbnails;
    }

    public String getTrickId() {
        return mTrickId;
    }

    public void setTrickId(String Id) {
        this.mTrickId = Id;
    }

    public String getTrickTitre() {
        return mTrickTitre;
    }

    public void setTrickTitre(String titre) {
        this.mTrickTitre = titre;
    }

    public String getTrickVideoYoutube() {
        return mTrickVideoYoutube;
    }

    public void setTrickVideoYoutube(String videoYoutube) {
        this.mTrickVideoYoutube = videoYoutube;
    }

    public String getTrickThumbnails() {
        return mTrickThumbnails;
    }

    /**
     * Despite its name, this setter writes mTrickThumbnails, the field read by getTrickThumbnails.
     */
    public void setAstuceThumbnails(String thumbnails) {
        this.mTrickThumbnails = thumbnails;
    }

    @Override
    public String toString() {
        // The text is labelled "Trick" and is meant for logging only.
        return "Trick{" +
                "mTrickId='" + mTrickId + '\'' +
                ", mTrickTitre='" + mTrickTitre + '\'' +
                ", mTrickVideoYoutube='" + mTrickVideoYoutube + '\'' +
                ", mTrickThumbnails='" + mTrickThumbnails + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written in the order id, title, video, thumbnail. The Parcel constructor reads them back in
     * this order, so reordering either side mixes up the fields. Null strings are written and read
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTrickId);
        dest.writeString(this.mTrickTitre);
        dest.writeString(this.mTrickVideoYoutube);
        dest.writeString(this.mTrickThumbnails);
    }

    /**
     * Leaves all four fields null.
     */
    public AdsModel() {
    }

    protected AdsModel(Parcel in) {
        this.mTrickId = in.readString();
        this.mTrickTitre = in.readString();
        this.mTrickVideoYoutube = in.readString();
        this.mTrickThumbnails = in.readString();
    }

    /**
     * Android's Parcel machinery finds this through the public static field named CREATOR.
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<AdsModel> CREATOR = new Parcelable.Creator<AdsModel>() {
        @Override
        public AdsModel createFromParcel(Parcel source) {
            return new AdsModel(source);
        }

        @Override
        public AdsModel[] newArray(int size) {
            return new AdsModel[size];
        }
    };
}
