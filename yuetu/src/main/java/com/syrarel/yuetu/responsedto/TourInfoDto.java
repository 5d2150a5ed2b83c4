/*
 * Models one tour post as parsed from JSON: author and tour IDs, address, coordinate, description,
 * POI, add and update times, and comment and support counts, plus nested author data, image
 * entries and comments. CommentListData and ImageListData map their own keys, and they and
 * TourInfoDto implement Serializable so a tour can go through Java serialization. requestedSupport
 * is the only field with no @SerializedName key, and it starts as true.
 */
package com.syrarel.yuetu.responsedto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a tour also writes customerResult, imageList and commentList, so the
 * objects they hold must be serializable themselves or writing throws NotSerializableException.
 */
public class TourInfoDto implements Serializable {

  /**
   * Integer row ID, kept apart from the String TourID key below; an absent "ID" leaves it null.
   */
  @SerializedName("ID")
  private Integer iD;

  @SerializedName("CustomerID")
  private String customerID;

  @SerializedName("LoginID")
  private String loginID;

  /**
   * Field names lowercase the first capital of the JSON key (tTAddress for "TTAddress"), while the
   * getters keep it capitalised, as in getTTAddress.
   */
  @SerializedName("TTAddress")
  private String tTAddress;
  
  @SerializedName("Coordinate")
  private String coordinate;
  
  @SerializedName("TourID")
  private String tourID;

  @SerializedName("TTDes")
  private String tTDes;

  /**
   * Times are read into boxed Longs, so a caller that unboxes getTTAddTime() or getTTUpdateTime()
   * without a null check throws NullPointerException when the key is absent.
   */
  @SerializedName("TTAddTime")
  private Long tTAddTime;

  @SerializedName("TTUpdateTime")
  private Long tTUpdateTime;

  /**
   * Counts are stored as sent; nothing here keeps commentCount in step with the size of
   * commentList.
   */
  @SerializedName("CommentCount")
  private Integer commentCount;
  
  /**
   * "SuportCount" and "SuportId" carry this spelling in the annotations, and the fields and
   * getters follow it, so search for "Suport" when tracing them.
   */
  @SerializedName("SuportCount")
  private Integer suportCount;

  @SerializedName("SuportId")
  private String suportId;
  
  @SerializedName("Poi")
  private String poi;
  
  @SerializedName("Poiid")
  private String poiid;
  
  @SerializedName("FromZip")
  private String fromZip;
  
  /**
   * The same "CustomerResult" key maps to a nested CustomerResultData object here but to a plain
   * String in CommentListData, so tour JSON and comment JSON must give that key different shapes.
   */
  @SerializedName("CustomerResult")
  private CustomerResultData customerResult;
  
  @SerializedName("ImageList")
  private List<ImageListData> imageList;

  @SerializedName("CommentList")
  private List<CommentListData> commentList;
  
  private boolean requestedSupport = true;

  /**
   * Only reads the flag; setRequestedSupport is the only method here that changes it.
   */
  public boolean isRequestedSupport() {
    return requestedSupport;
  }

  public void setRequestedSupport(boolean requestedSupport) {
    this.requestedSupport = requestedSupport;
  }

  public Integer getID() {
    return iD;
  }

  public void setID(Integer iD) {
    this.iD = iD;
  }

  /**
   * @return The customerID
   */
  public String getCustomerID() {
    return customerID;
  }

  /**
   * @param customerID The CustomerID
   */
  public void setCustomerID(String customerID) {
    this.customerID = customerID;
  }

  /**
   * @return The loginID
   */
  public String getLoginID() {
    return loginID;
  }

  /**
   * @param loginID The LoginID
   */
  public void setLoginID(String loginID) {
    this.loginID = loginID;
  }

  /**
   * @return The tourID
   */
  public String getTourID() {
    return tourID;
  }

  /**
   * @param tourID The TourID
   */
  public void setTourID(String tourID) {
    this.tourID = tourID;
  }

  /**
   * @return The tTDes
   */
  public String getTTDes() {
    return tTDes;
  }

  /**
   * @param tTDes The TTDes
   */
  public void setTTDes(String tTDes) {
    this.tTDes = tTDes;
  }

  /**
   * @return The tTAddress
   */
  public String getTTAddress() {
    return tTAddress;
  }

  /**
   * @param tTAddress The tTAddress
   */
  public void setTTAddress(String tTAddress) {
    this.tTAddress = tTAddress;
  }
  
  /**
   * @return The fromZip
   */
  public String getFromZip() {
    return fromZip;
  }

  /**
   * @param fromZip The fromZip
   */
  public void setFromZip(String fromZip) {
    this.fromZip = fromZip;
  }

  public Long getTTAddTime() {
    return tTAddTime;
  }

  public void setTTAddTime(Long tTAddTime) {
    this.tTAddTime = tTAddTime;
  }

  /**
   * @return The tTUpdateTime
   */
  public Long getTTUpdateTime() {
    return tTUpdateTime;
  }

  /**
   * @param tTUpdateTime The TTUpdateTime
   */
  public void setTTUpdateTime(Long tTUpdateTime) {
    this.tTUpdateTime = tTUpdateTime;
  }

  /**
   * @return The commentCount
   */
  public Integer getCommentCount() {
    return commentCount;
  }

  /**
   * @param commentCount The CommentCount
   */
  public void setCommentCount(Integer commentCount) {
    this.commentCount = commentCount;
  }

  /**
   * @return The suportCount
   */
  public Integer getSuportCount() {
    return suportCount;
  }

  /**
   * @param suportCount The SuportCount
   */
  public void setSuportCount(Integer suportCount) {
    this.suportCount = suportCount;
  }

  public String getSuportId() {
    return suportId;
  }

  public void setSuportId(String suportId) {
    this.suportId = suportId;
  }
  /**
   * @return The poi
   */
  public String getPoi() {
    return poi;
  }

  /**
   * @param poi The Poi
   */
  public void setPoi(String poi) {
    this.poi = poi;
  }
  /**
   * @return The Coordinate
   */
  public String getCoordinate() {
    return coordinate;
  }

  /**
   * @param coordinate The Coordinate
   */
  public void setCoordinate(String coordinate) {
    this.coordinate = coordinate;
  }

  /**
   * @return The Poiid
   */
  public String getPoiid() {
    return poiid;
  }

  /**
   * @param poiid The Poiid
   */
  public void setPoiid(String poiid) {
    this.poiid = poiid;
  }
  
  /**
   * @return The customerResult
   */
  public CustomerResultData getCustomerResult() {
    return customerResult;
  }

  /**
   * @param customerResult The CustomerResult
   */
  public void setCustomerResult(CustomerResultData customerResult) {
    this.customerResult = customerResult;
  }

  /**
   * @return The imageList
   */
  public List<ImageListData> getImageList() {
    return imageList;
  }

  /**
   * @param imageList The ImageList
   */
  public void setImageList(List<ImageListData> imageList) {
    this.imageList = imageList;
  }
  
  /**
   * @return The commentList
   */
  public List<CommentListData> getCommentList() {
    return commentList;
  }

  /**
   * @param commentList The CommentList
   */
  public void setCommentList(List<CommentListData> commentList) {
    this.commentList = commentList;
  }
  
  /**
   * One comment on a tour, tied to it by TourID and to its writer by CustomerID. ToCustomerID and
   * ToCustomerResult are a second ID and String pair shaped like CustomerID and CustomerResult,
   * and CustomerResult here is a raw String, not an object.
   */
  public static class CommentListData implements Serializable{
    @SerializedName("ID")
    private Integer iD;

    /**
     * TTCID is a String key separate from the numeric "ID" above; both are kept as sent.
     */
    @SerializedName("TTCID")
    private String tTCID;

    @SerializedName("TourID")
    private String tourID;

    @SerializedName("CustomerID")
    private String customerID;

    @SerializedName("TTComment")
    private String tTComment;

    /**
     * Boxed Long like the tour's own TTAddTime, so the same null rule applies when unboxing.
     */
    @SerializedName("TTAddTime")
    private Long tTAddTime;

    @SerializedName("ToCustomerID")
    private String toCustomerID;
    
    @SerializedName("CustomerResult")
    private String customerResult;

    @SerializedName("ToCustomerResult")
    private String toCustomerResult;

    public Integer getID() {
      return iD;
    }

    public void setID(Integer iD) {
      this.iD = iD;
    }

    public String getTourID() {
      return tourID;
    }

    public void setTourID(String tourID) {
      this.tourID = tourID;
    }

    public String getCustomerID() {
      return customerID;
    }

    public void setCustomerID(String customerID) {
      this.customerID = customerID;
    }

    /**
     * @return The tTCID
     */
    public String getTTCID() {
      return tTCID;
    }

    /**
     * @param tTCID The TTCID
     */
    public void setTTCID(String tTCID) {
      this.tTCID = tTCID;
    }

    /**
     * @return The tTComment
     */
    public String getTTComment() {
      return tTComment;
    }

    /**
     * @param tTComment The TTComment
     */
    public void setTTComment(String tTComment) {
      this.tTComment = tTComment;
    }

    /**
     * @return The ttAddTime
     */
    public Long getTTAddTime() {
      return tTAddTime;
    }

    /**
     * @param tTAddTime The TTAddTime
     */
    public void setTTAddTime(Long tTAddTime) {
      this.tTAddTime = tTAddTime;
    }
    
    /**
     * @return The toCustomerID
     */
    public String getToCustomerID() {
      return toCustomerID;
    }

    /**
     * @param toCustomerID the toCustomerID to set
     */
    public void setToCustomerID(String toCustomerID) {
      this.toCustomerID = toCustomerID;
    }

    public String getCustomerResult() {
      return customerResult;
    }

    public void setCustomerResult(String customerResult) {
      this.customerResult = customerResult;
    }

    public String getToCustomerResult() {
      return toCustomerResult;
    }

    public void setToCustomerResult(String toCustomerResult) {
      this.toCustomerResult = toCustomerResult;
    }
  }
  
  /**
   * One image of a tour, with a full-size name and a small-name variant. Declaring the
   * two-argument constructor removes Java's implicit no-arg one, so code building an ImageListData
   * must pass both names.
   */
  public static class ImageListData  implements Serializable{

    @SerializedName("ID")
    private Integer iD;

    @SerializedName("CustomerID")
    private String customerID;
    
    @SerializedName("TourID")
    private String tourID;
    
    /**
     * TTILID is a String key separate from the numeric "ID"; both are stored as received.
     */
    @SerializedName("TTILID")
    private String tTILID;

    @SerializedName("TTAddTime")
    private Long tTAddTime;

    @SerializedName("ImageName")
    private String imageName;

    @SerializedName("ImageNameSmall")
    private String imageNameSmall;

    /**
     * Sets only the two names; for example new ImageListData("a.jpg", "a_s.jpg") gives an entry
     * whose ID, CustomerID, TourID, TTILID and TTAddTime are all null until set.
     */
    public ImageListData(String imageName,String smallImageName ) {
      this.imageName = imageName;
      this.imageNameSmall = smallImageName;
    }
    
    public Integer getID() {
      return iD;
    }

    public void setID(Integer iD) {
      this.iD = iD;
    }

    public String getCustomerID() {
      return customerID;
    }

    public void setCustomerID(String customerID) {
      this.customerID = customerID;
    }

    public String getTourID() {
      return tourID;
    }

    public void setTourID(String tourID) {
      this.tourID = tourID;
    }

    /**
     * @return The tTILID
     */
    public String getTTILID() {
      return tTILID;
    }

    /**
     * @param tTILID The TTILID
     */
    public void setTTILID(String tTILID) {
      this.tTILID = tTILID;
    }

    /**
     * @return The imageName
     */
    public String getImageName() {
      return imageName;
    }

    /**
     * @param imageName The ImageName
     */
    public void setImageName(String imageName) {
      this.imageName = imageName;
    }

    /**
     * @return The imageNameSmall
     */
    public String getImageNameSmall() {
      return imageNameSmall;
    }

    /**
     * @param ImageNameSmall The ImageNameSmall
     */
    public void setImageNameSmall(String ImageNameSmall) {
      this.imageNameSmall = ImageNameSmall;
    }
    
    /**
     * @return The tTAddTime
     */
    public Long getTTAddTime() {
      return tTAddTime;
    }

    /**
     * @param tTAddTime The TTAddTime
     */
    public void setTTAddTime(Long tTAddTime) {
      this.tTAddTime = tTAddTime;
    }
  }
  
}
