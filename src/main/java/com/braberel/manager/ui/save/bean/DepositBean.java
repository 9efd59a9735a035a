package com.braberel.manager.ui.save.bean;

import java.io.Serializable;
import java.util.List;

/** A deposit: an item kept at the service desk until its owner picks it up. */
public class DepositBean implements Serializable {

    /**
     * Serializable, so every field must stay serializable: Strings, and at runtime List
     * implementations such as ArrayList. Otherwise writing the bean fails. Any field may be null
     * when the server leaves it out.
     */
    private String id; // deposit id
    private String depositNo; // pickup code
    /**
     * Screens treat any value other than "2", including null, as waiting for pickup; only "2"
     * shows as picked up.
     */
    private String status; // "1" waiting for pickup, "2" picked up
    private String type; // "1" left by someone else for the owner, "2" left by the owner
    private String goodsName;
    private String intime; // when it was left
    private String address; // where it is kept
    private String remark; // what was left
    private String userName; // the owner
    private String userMobile;
    private String userAddress; // the owner's room
    /**
     * The operate* fields describe the pickup, so they belong to status "2".
     */
    private String operateTime; // when it was picked up
    private String operateUser; // the staff member who handed it out
    private String operateMobile;
    private String operateRemark; // the pickup remark
    /**
     * A list here, while pickupDeposit sends the pickup photos as one comma-separated string. For
     * example, two URLs a and b are sent as "a,b" and come back as the two-item imgurls list.
     */
    private List<String> pics; // photos taken when it was left
    private List<String> imgurls; // photos taken at pickup

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepositNo() {
        return depositNo;
    }

    public void setDepositNo(String depositNo) {
        this.depositNo = depositNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public String getOperateUser() {
        return operateUser;
    }

    public void setOperateUser(String operateUser) {
        this.operateUser = operateUser;
    }

    public String getOperateMobile() {
        return operateMobile;
    }

    public void setOperateMobile(String operateMobile) {
        this.operateMobile = operateMobile;
    }

    public String getOperateRemark() {
        return operateRemark;
    }

    public void setOperateRemark(String operateRemark) {
        this.operateRemark = operateRemark;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<String> getImgurls() {
        return imgurls;
    }

    public void setImgurls(List<String> imgurls) {
        this.imgurls = imgurls;
    }
}
