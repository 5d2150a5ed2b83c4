/*
 * Holds the fields of a service purchase order and flattens them through toMap into a map with
 * capitalised keys. Null references, and a productCount still at Integer.MIN_VALUE, count as unset
 * and are left out, so the map holds only what the caller set.
 */
package com.syrarel.yuetu.requestdto;

import com.syrarel.acommon.dto.RequestDto;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 购买服务下单（toMap的内容作为JSON发送）
 */
public class PaymentReqDto implements RequestDto
{
    private Integer productId;
    private String productType;
    /**
     * Integer.MIN_VALUE marks an unset count because a primitive int cannot be null; a caller who
     * passes exactly this value also gets no ProductCount key.
     */
    private int productCount = Integer.MIN_VALUE;
    private String name;
    private String phone;
    private String dateTime; // yyyy-MM-dd HH:mm:ss

    public Integer getProductId()
    {
        return productId;
    }

    public void setProductId(Integer productId)
    {
        this.productId = productId;
    }

    public String getProductType()
    {
        return productType;
    }

    public void setProductType(String productType)
    {
        this.productType = productType;
    }

    public int getProductCount()
    {
        return productCount;
    }

    public void setProductCount(int productCount)
    {
        this.productCount = productCount;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getDateTime()
    {
        return dateTime;
    }

    public void setDateTime(String dateTime)
    {
        this.dateTime = dateTime;
    }

    @Override
    public Map<String, String> toMap()
    {
        Map<String, String> map = new IdentityHashMap<String, String>();
        if (getProductId() != null)
        {
            // String.valueOf turns the boxed id into its decimal text, e.g. 42 becomes "42".
            map.put("ProductId", String.valueOf(getProductId()));
        }
        if (getProductType() != null)
        {
            map.put("ProductType", getProductType());
        }
        // Zero and negative counts still pass this check and only the sentinel is dropped, so
        // setProductCount(0) yields ProductCount "0".
        if (getProductCount() != Integer.MIN_VALUE)
        {
            map.put("ProductCount", String.valueOf(getProductCount()));
        }
        if (getName() != null)
        {
            map.put("Name", getName());
        }
        if (getPhone() != null)
        {
            map.put("Phone", getPhone());
        }
        if (getDateTime() != null)
        {
            map.put("DateTime", getDateTime());
        }
        return map;
    }
}
