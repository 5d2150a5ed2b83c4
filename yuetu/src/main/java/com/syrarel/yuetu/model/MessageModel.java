/*
 * Stores one notification message as a row of the ActiveAndroid "message" table. Each of the two
 * constructors maps one server response shape onto the same columns. The customer-message form
 * also copies the linked tour track and up to three of its images, while the remind form fills
 * only the sender, text, time and ids. Both tag the row with the logged-in customer's id when
 * LoginUserDao has a user. The is*Msg predicates classify the row by msgType, and nothing reaches
 * the table until ActiveAndroid's save() is called.
 */
package com.syrarel.yuetu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.responsedto.GetCustomerMessageRespDto;
import com.syrarel.yuetu.responsedto.RemindMsgListRespDto;

/**
 * 消息数据
 *
 */
@Table(name = "message")
public class MessageModel extends Model {
    @Column(name = "from_customer_id")
    private String fromCusomerID; // 消息发送者ID
    @Column(name = "from_customer_name")
    private String fromCusomerName; // 消息发送者名称
    @Column(name = "from_customer_head")
    private String fromCusomerHead; // 消息发送者头像地址

    /**
     * Holds the owner of the message's subject: the tour track's customer id in the
     * customer-message constructor, and the remindTo value in the remind constructor.
     */
    @Column(name = "customer_id")
    private String cusomerID;
    /**
     * tourID holds a numeric id and tourIDStr a separate string id. The customer-message
     * constructor fills them from the tour track's getID() and getTourID(). The remind constructor
     * sets only tourID, from getJoinId, and leaves tourIDStr null.
     */
    @Column(name = "tour_id")
    private int tourID;
    @Column(name = "tour_id_str")
    private String tourIDStr;
    @Column(name = "add_time")
    private long addTime;
    @Column(name = "update_time")
    private long updateTime;
    /**
     * Up to three image pairs, where slot n holds the full and small name of image n-1 of the tour
     * track; unused slots stay null.
     */
    @Column(name = "image_name1")
    private String imageName1;
    @Column(name = "small_image_name1")
    private String smallImageName1;
    @Column(name = "image_name2")
    private String imageName2;
    @Column(name = "small_image_name2")
    private String smallImageName2;
    @Column(name = "image_name3")
    private String imageName3;
    @Column(name = "small_image_name3")
    private String smallImageName3;
    @Column(name = "suport_count")
    private int suportCount;
    @Column(name = "comment_count")
    private int commentCount;

    @Column(name = "msg_type")
    private int msgType; // 0：没有 ，1：suport， 2:comment ， 4 share, 3: engagement
    @Column(name = "comment_content")
    private String commentContent;
    @Column(name = "msg_time")
    private long msgTime;

    /**
     * Scopes the row to the user who was logged in when it was built; it stays null if nobody was
     * logged in at construction.
     */
    @Column(name = "login_customer_id")
    private String loginCustomerId;
    /**
     * New instances start unread; setIsRead only changes the in-memory value until the model is
     * saved.
     */
    @Column(name = "is_read")
    private boolean isRead = false;

    /**
     * Precondition: msg.getTourTrack() must be non-null, because it is dereferenced without a
     * check for the ids, times, images and counts.
     */
    public MessageModel(GetCustomerMessageRespDto.GetCustomerMessageData msg) {
        setMsgType(msg.getMessageType());
        setFromCusomerID(msg.getFromCustomerID());
        setFromCusomerName(msg.getFromCustomerName());
        setFromCusomerHead(msg.getFromCustomerHeadimg());
        setCommentContent(msg.getTtComment());
        setMsgTime(msg.getTtAddTime());

        // tour track info
        setTourID(msg.getTourTrack().getID());
        setTourIDStr(msg.getTourTrack().getTourID());
        setCusomerID(msg.getTourTrack().getCustomerID());
        setAddTime(msg.getTourTrack().getTTAddTime());
        setUpdateTime(msg.getTourTrack().getTTUpdateTime());
        // Without a logged-in user the login id is simply left unset, and construction does not
        // fail.
        if (LoginUserDao.getLoginUser() != null) {
            setLoginCustomerId(LoginUserDao.getLoginUser().getCustomerID());
        }

        // image list
        if (msg.getTourTrack().getImageList() != null && msg.getTourTrack().getImageList().size() > 0) {
            if (msg.getTourTrack().getImageList().size() >= 1) {
                setImageName1(msg.getTourTrack().getImageList().get(0).getImageName());
                setSmallImageName1(msg.getTourTrack().getImageList().get(0).getImageNameSmall());
            }
            if (msg.getTourTrack().getImageList().size() >= 2) {
                setImageName2(msg.getTourTrack().getImageList().get(1).getImageName());
                setSmallImageName2(msg.getTourTrack().getImageList().get(1).getImageNameSmall());
            }
            if (msg.getTourTrack().getImageList().size() >= 3) {
                setImageName3(msg.getTourTrack().getImageList().get(2).getImageName());
                setSmallImageName3(msg.getTourTrack().getImageList().get(2).getImageNameSmall());
            }
        }

        // The counts are copied from the tour track once, at construction.
        setSuportCount(msg.getTourTrack().getSuportCount());
        setCommentCount(msg.getTourTrack().getCommentCount());
    }

    /**
     * Maps a remind message: the joined item's name, image and title fill the sender and comment
     * columns, its id goes to tourID, and getCreateAtLong() becomes msgTime. The tour-track
     * columns (tourIDStr, addTime, updateTime, images, counts) keep their defaults of null or 0.
     */
    public MessageModel(RemindMsgListRespDto.RemindMsgData msg) {
        setMsgType(msg.getMessageType());
        // Concatenating with an empty string turns the value into text so it fits the String
        // column; for example, 57 becomes "57".
        setFromCusomerID(msg.getJoinUser() + "");
        setFromCusomerName(msg.getJoinName());
        setFromCusomerHead(msg.getJoinImage());
        setCommentContent(msg.getJoinTitle());
        setMsgTime(msg.getCreateAtLong());
        setTourID(msg.getJoinId());
        setCusomerID(msg.getRemindTo() + "");
        if (LoginUserDao.getLoginUser() != null) {
            setLoginCustomerId(LoginUserDao.getLoginUser().getCustomerID());
        }
    }

    public String getLoginCustomerId() {
        return loginCustomerId;
    }

    public void setLoginCustomerId(String loginCustomerId) {
        this.loginCustomerId = loginCustomerId;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * The four predicates test msgType against 1 to 4, so a value of 0 or any other number makes
     * all of them false.
     */
    public boolean isSuportMsg() {
        return msgType == 1;
    }

    public boolean isCommentMsg() {
        return msgType == 2;
    }

    public boolean isEngagementMsg() {
        return msgType == 3;
    }

    public boolean isShareMsg() {
        return msgType == 4;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getTourID() {
        return tourID;
    }

    public void setTourID(int tourID) {
        this.tourID = tourID;
    }

    public String getTourIDStr() {
        return tourIDStr;
    }

    public void setTourIDStr(String tourIDStr) {
        this.tourIDStr = tourIDStr;
    }

    public String getCusomerID() {
        return cusomerID;
    }

    public void setCusomerID(String cusomerID) {
        this.cusomerID = cusomerID;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getImageName1() {
        return imageName1;
    }

    public void setImageName1(String imageName1) {
        this.imageName1 = imageName1;
    }

    public String getImageName2() {
        return imageName2;
    }

    public void setImageName2(String imageName2) {
        this.imageName2 = imageName2;
    }

    public String getImageName3() {
        return imageName3;
    }

    public void setImageName3(String imageName3) {
        this.imageName3 = imageName3;
    }

    public String getSmallImageName1() {
        return smallImageName1;
    }

    public void setSmallImageName1(String smallImageName1) {
        this.smallImageName1 = smallImageName1;
    }

    public String getSmallImageName2() {
        return smallImageName2;
    }

    public void setSmallImageName2(String smallImageName2) {
        this.smallImageName2 = smallImageName2;
    }

    public String getSmallImageName3() {
        return smallImageName3;
    }

    public void setSmallImageName3(String smallImageName3) {
        this.smallImageName3 = smallImageName3;
    }

    public int getSuportCount() {
        return suportCount;
    }

    public void setSuportCount(int suportCount) {
        this.suportCount = suportCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getFromCusomerID() {
        return fromCusomerID;
    }

    public void setFromCusomerID(String fromCusomerID) {
        this.fromCusomerID = fromCusomerID;
    }

    public String getFromCusomerName() {
        return fromCusomerName;
    }

    public void setFromCusomerName(String fromCusomerName) {
        this.fromCusomerName = fromCusomerName;
    }

    public String getFromCusomerHead() {
        return fromCusomerHead;
    }

    public void setFromCusomerHead(String fromCusomerHead) {
        this.fromCusomerHead = fromCusomerHead;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * Callers must save the model afterwards for the change to persist.
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * Leaves every column at its default; ActiveAndroid needs this constructor to instantiate rows
     * when loading them.
     */
    public MessageModel() {

    }
}
