/*
 * Builds a parameter map from an int usertype and two strings, tel and AreaCode, leaving out any
 * field that has not been set.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class SendCodeReqDto implements RequestDto {
   /**
    * Integer.MIN_VALUE means unset. Any other int, including 0 or a negative, is sent as its
    * decimal text; for example, 2 becomes "2".
    */
   private int usertype = Integer.MIN_VALUE;
   private String tel;
   private String AreaCode;

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String AreaCode) {
        this.AreaCode = AreaCode;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new IdentityHashMap<>();
        if (this.getUsertype() != Integer.MIN_VALUE) {
            map.put("usertype", this.getUsertype() + "");
        }
        if (this.getTel()!= null) {
            map.put("tel", this.getTel());
        }
        if (this.getAreaCode() != null) {
            map.put("AreaCode", this.getAreaCode());
        }

        return map;
    }
}
