/*
 * Collects a decoration record's address, dates, trash-clearing settings, on-site person and card
 * details, then copies them into a request parameter map. The constructor fills the user id,
 * address, area and house id from a BuildChooseBean; the rest comes through setters before
 * fillParams is called. Only three values are left out of the map when empty: all others are
 * always put, even when null.
 */
package com.braberel.manager.model.bean;

import android.text.TextUtils;

import com.braberel.manager.uitls.ContentUtils;

import java.util.Map;

public class DecorationSaveBaseInfoBean {
    private String sceneChargerHeaderImg;
    private String address;
    private String area;
    private String beginDate;
    private String cardNum;

    private String cardType;

    private String endDate;
    private String identityCardBackImg;
    private String identityCardFrontImg;
    private String sceneChargerIdentityCard;
    private String sceneChargerMobile;
    private String sceneChargerName;
    private String trashClearFee;
    private String trashClearMode;
    private String userId;

    private String roomId;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    /**
     * Area is taken from the selected address's building block name, and the house id is worked
     * out by ContentUtils from the same user address object.
     */
    public DecorationSaveBaseInfoBean(BuildChooseBean buildChooseBean) {
        setUserId(buildChooseBean.getUserID());
        setAddress(buildChooseBean.getAddress());
        // This getter chain throws a NullPointerException if the address or its building is null,
        // so the bean must be built from a fully loaded BuildChooseBean.
        setArea(buildChooseBean.getUserAddress().getBuilding().getBlockName());
        setHouseId(ContentUtils.getHouseId(buildChooseBean.getUserAddress()));
    }

    public String getSceneChargerHeaderImg() {
        return sceneChargerHeaderImg;
    }

    public void setSceneChargerHeaderImg(String sceneChargerHeaderImg) {
        this.sceneChargerHeaderImg = sceneChargerHeaderImg;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * House id and room id are one value: this getter and setHouseId both use roomId, and
     * fillParams sends it under the "roomId" key.
     */
    public String getHouseId() {
        return roomId;
    }

    public void setHouseId(String houseId) {
        this.roomId = houseId;
    }

    public String getIdentityCardBackImg() {
        return identityCardBackImg;
    }

    public void setIdentityCardBackImg(String identityCardBackImg) {
        this.identityCardBackImg = identityCardBackImg;
    }

    public String getIdentityCardFrontImg() {
        return identityCardFrontImg;
    }

    public void setIdentityCardFrontImg(String identityCardFrontImg) {
        this.identityCardFrontImg = identityCardFrontImg;
    }

    public String getSceneChargerIdentityCard() {
        return sceneChargerIdentityCard;
    }

    public void setSceneChargerIdentityCard(String sceneChargerIdentityCard) {
        this.sceneChargerIdentityCard = sceneChargerIdentityCard;
    }

    public String getSceneChargerMobile() {
        return sceneChargerMobile;
    }

    public void setSceneChargerMobile(String sceneChargerMobile) {
        this.sceneChargerMobile = sceneChargerMobile;
    }

    public String getSceneChargerName() {
        return sceneChargerName;
    }

    public void setSceneChargerName(String sceneChargerName) {
        this.sceneChargerName = sceneChargerName;
    }

    public String getTrashClearFee() {
        return trashClearFee;
    }

    public void setTrashClearFee(String trashClearFee) {
        this.trashClearFee = trashClearFee;
    }

    public String getTrashClearMode() {
        return trashClearMode;
    }

    public void setTrashClearMode(String trashClearMode) {
        this.trashClearMode = trashClearMode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Raw Map, so entries go in unchecked. Keys are fixed strings that must match the server's
     * names; renaming a key here changes what the server receives.
     */
    public void fillParams(Map map) {
        map.put("address", getAddress());
        // TextUtils.isEmpty is true for both null and "", so an unset or blank area puts no "area"
        // key at all, while for example an area of "A3" puts area=A3.
        if (!TextUtils.isEmpty(getArea())) {
            map.put("area", getArea());
        }
        // These keys are put without a check, so a value never set is sent as a null entry in the
        // map.
        map.put("roomId", getHouseId());
        map.put("beginDate", getBeginDate());
        map.put("endDate", getEndDate());
        map.put("trashClearMode", getTrashClearMode());
        // Same rule as area: a fee of null or "" adds no key, while "50" adds trashClearFee=50.
        if(!TextUtils.isEmpty(getTrashClearFee()))
        map.put("trashClearFee", getTrashClearFee());
        map.put("sceneChargerName", getSceneChargerName());
        map.put("sceneChargerIdentityCard", getSceneChargerIdentityCard());
        map.put("sceneChargerMobile", getSceneChargerMobile());
        map.put("userId", getUserId());
        map.put("cardType", getCardType());
        // Card number is optional in the same way; card type above is always put.
        if(!TextUtils.isEmpty(getCardNum()))
        map.put("cardNum", getCardNum());
    }
}
