/*
 * Collects a page number and five strings, and toMap emits only the values a caller set: non-null
 * strings and a page other than Integer.MIN_VALUE.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

public class TravelSearchReqDto implements RequestDto {
    /**
     * The page starts as Integer.MIN_VALUE, so an unset page is left out of the map. Setting page
     * 1 yields the entry page with the text "1".
     */
    private  int page = Integer.MIN_VALUE;
    private String Kw;
    /**
     * Kept as a string and passed through as is; no parsing or range check happens here.
     */
    private String Price;
    private String address;
    private String Term;
    private String cid;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getKw() {
        return Kw;
    }

    public void setKw(String Kw) {
        this.Kw = Kw;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTerm() {
        return Term;
    }

    public void setTerm(String Term) {
        this.Term = Term;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    @Override
    public Map<String, String> toMap() {
        // A new identity-keyed map is built on each call, so later setter calls do not change maps
        // that were already returned.
        Map<String, String> map = new IdentityHashMap<>();
        if (this.getPage() != Integer.MIN_VALUE) {
            map.put("page", this.getPage()+"" );
        }
        if (this.getKw() != null) {
            map.put("Kw", this.getKw());
        }
        if (this.getPrice() != null) {
            map.put("Price", this.getPrice());
        }
        if (this.getAddress() != null) {
            map.put("address", this.getAddress());
        }
        if (this.getTerm() != null) {
            map.put("Term", this.getTerm());
        }
        if (this.getCid() != null) {
            map.put("cid", this.getCid());
        }
        return map;
    }
}
