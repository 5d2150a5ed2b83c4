package com.syrarel.yuetu.responsedto;

import com.google.gson.reflect.TypeToken;
import com.syrarel.acommon.dto.ResponseDto;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 我的粉丝(好友)数据.
 */
public class MyFriendsListRespDto extends BaseRespDto {

  /** 我的粉丝(好友)数据 */
  private List<Friend> friend_list;

  /**
   * The anonymous TypeToken subclass keeps the type argument, so Gson sees
   * ResponseDto<MyFriendsListRespDto> rather than the erased ResponseDto.
   */
  public static Type getType() {
    return new TypeToken<ResponseDto<MyFriendsListRespDto>>() {}.getType();
  }

  /**
   * 获取我的粉丝(好友)数据
   * 
   * @return 我的粉丝(好友)数据
   */
  public List<Friend> getfriendList() {
    // Null when the response has no "friend_list" key.
    return friend_list;
  }

  /**
   * 设置我的粉丝(好友)数据
   * 
   * @param friend_list 我的粉丝(好友)数据
   */
  public void setFriendList(List<Friend> friend_list) {
    this.friend_list = friend_list;
  }

  public static class Friend {
    /** 好友的ID */
    private String friend_id;

    /** 好友的名字 */
    private String name;

    /** 好友的头像 */
    private String head_pic;

    /**
     * 获取好友的ID
     * @return 好友的ID
     */
    public String getFriendId() {
      return friend_id;
    }

    /**
     * 设置好友的ID
     * @param friend_id 好友的ID
     */
    public void setFriendId(String friend_id) {
      this.friend_id = friend_id;
    }

    /**
     * 获取好友的名字
     * @return 好友的名字
     */
    public String getName() {
      return name;
    }

    /**
     * 设置好友的名字
     * @param name 好友的名字
     */
    public void setName(String name) {
      this.name = name;
    }

    /**
     * 获取好友的头像
     * @return 好友的头像
     */
    public String getHeadPic() {
      return head_pic;
    }

    /**
     * 设置好友的头像
     * @param head_pic 好友的头像
     */
    public void setHeadPic(String head_pic) {
      this.head_pic = head_pic;
    }

    
  }
}
