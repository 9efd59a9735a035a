/*
 * Parcelable holder for one person's record: id, head image, identity-card number and images,
 * mobile, name, a nested DecorationCodeBean and a card type. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel is read back by position.
 * CREATOR rebuilds instances through that protected constructor when the object crosses an Intent
 * or Bundle.
 */
package com.braberel.manager.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.braberel.manager.ui.decoration.bean.DecorationCodeBean;

import java.util.List;

public class DecorationBasePerson implements Parcelable {
    private String id;

    private String headerImg;
    private String identityCard;
    private String mobile;
    private String name;
    private List<String> identityCardImgs;
    private DecorationCodeBean code;

    private String cardType;//卡类型

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public DecorationCodeBean getCode() {
        return code;
    }

    public void setCode(DecorationCodeBean code) {
        this.code = code;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getIdentityCardImgs() {
        return identityCardImgs;
    }

    public void setIdentityCardImgs(List<String> identityCardImgs) {
        this.identityCardImgs = identityCardImgs;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors are in the flattened data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, headerImg, identityCard, mobile, name, identityCardImgs, code,
        // cardType, and the constructor reads in that same order; a field added in one place but
        // not at the same position in the other shifts every later value.
        dest.writeString(id);
        dest.writeString(headerImg);
        dest.writeString(identityCard);
        dest.writeString(mobile);
        dest.writeString(name);
        // A null list is written as a null marker, and createStringArrayList then gives back null
        // rather than an empty list.
        dest.writeStringList(identityCardImgs);
        // The nested bean is flattened with its own Parcelable code, and the caller's flags are
        // passed on to it.
        dest.writeParcelable(code, flags);
        dest.writeString(cardType);
    }

    public DecorationBasePerson() {
    }

    protected DecorationBasePerson(Parcel in) {
        this.id = in.readString();
        this.headerImg = in.readString();
        this.identityCard = in.readString();
        this.mobile = in.readString();
        this.name = in.readString();
        this.identityCardImgs = in.createStringArrayList();
        // DecorationCodeBean's class loader is needed to find and build the nested Parcelable type
        // while reading.
        this.code = in.readParcelable(DecorationCodeBean.class.getClassLoader());
        this.cardType = in.readString();
    }

    /**
     * The Android framework looks up this static field by name to rebuild instances and arrays of
     * this type.
     */
    public static final Creator<DecorationBasePerson> CREATOR = new Creator<DecorationBasePerson>() {
        @Override
        public DecorationBasePerson createFromParcel(Parcel source) {
            return new DecorationBasePerson(source);
        }

        @Override
        public DecorationBasePerson[] newArray(int size) {
            return new DecorationBasePerson[size];
        }
    };
}
