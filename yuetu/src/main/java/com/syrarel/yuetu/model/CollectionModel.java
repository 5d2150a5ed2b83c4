/*
 * Caches liked places and guides and collected engagements and resource shares as rows of one
 * ActiveAndroid table. Each source DTO has its own constructor, which maps its fields onto the
 * shared columns, and type records which kind of item a row holds. Rows built from a praise leave
 * collectionId null, while rows built from a collection carry it.
 */
package com.syrarel.yuetu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.responsedto.CollectionListRespDto;
import com.syrarel.yuetu.responsedto.GetPerPraiseRespDto;

/**
 * 收藏（赞）的缓存
 */
@Table(name = "collection")
public class CollectionModel extends Model {
    /**
     * Set only by the collection constructor; rows built from a praise keep it null.
     */
    @Column(name = "collection_id")
    private Integer collectionId; // 收藏ID（约会、资源共享）

    @Column(name = "data_id")
    private Integer dataId;

    @Column(name = "type")
    private int type; // 1 地点, 2 攻略, 3 约会, 4 资源共享

    @Column(name = "title")
    private String title;

    @Column(name = "sub_title")
    private String subTitle;

    @Column(name = "image")
    private String image;

    @Column(name = "add_time")
    private long addTime;

    /**
     * Needed so ActiveAndroid can create instances when it loads rows from the table.
     */
    public CollectionModel() {
    }

    /**
     * 地点、攻略的赞
     */
    public CollectionModel(GetPerPraiseRespDto.GetPerPraiseData data) {
        setDataId(data.getTravelOrAddressID());
        setType(data.getObjType());
        setTitle(data.getObjTitle());
        setSubTitle(data.getObjSubTitle());
        setImage(data.getObjHeadImg());
        setAddTime(data.getAddTimeLong());
    }

    /**
     * 约会、资源共享的收藏
     */
    public CollectionModel(CollectionListRespDto.Data data) {
        setCollectionId(data.getId());
        setDataId(data.getTypeId());
        // A type string equal to Engagement's toString() gives 3; any other value, null included,
        // gives 4.
        setType(AppConst.CollectionType.Engagement.toString().equals(data.getType()) ? 3 : 4);
        setTitle(data.getTypeTitle());
        setSubTitle(data.getTypeSubTitle());
        setImage(data.getTypeImage());
        // addTime is a primitive long, so a null time is skipped rather than unboxed, which would
        // throw NullPointerException; the field then keeps 0.
        if (data.getAddTime() != null) {
            setAddTime(data.getAddTime());
        }
    }

    public Integer getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(Integer collectionId) {
        this.collectionId = collectionId;
    }

    public Integer getDataId() {
        return dataId;
    }

    public void setDataId(Integer dataId) {
        this.dataId = dataId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
