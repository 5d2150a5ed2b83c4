/*
 * Pages through the user's tours ten at a time. reloadData resets to page 1 and loadNexPage
 * advances, and each then calls loadData. A failed page is rolled back so the next call asks for
 * it again. A success on page 1 records the total count from DataTotalNum.
 */
package com.zaltaria.tourism.network.apis.user;

import com.zaltaria.tourism.network.interfaces.ManagerCallResult;
import com.zaltaria.tourism.network.proxy.VVBaseAPIManager;
import com.zaltaria.tourism.network.proxy.VVResponse;

import java.util.HashMap;
import java.util.Map;

/** 获取行程列表 */
public class GetTourListManager extends VVBaseAPIManager {

    public String customerId; // < 用户ID
    public String sessionId; // < 交换令牌
    public Integer totalNumber = 0; // < 记录总数

    /**
     * Null until reloadData sets it. loadNexPage unboxes it, so reloadData has to run first.
     */
    private Integer page; // < 第几页

    public GetTourListManager(ManagerCallResult delegate){
        super(delegate);
    }

    public Integer getPage() {
        return page;
    }

    /**
     * 重新加载
     */
    public void reloadData() {
        page = 1; // Reload from page 1.

        this.loadData();
    }

    /**
     * 加载下一页
     */
    public void loadNexPage() {
        page++;

        this.loadData();
    }


    @Override
    public RequestType requestType() {

        return RequestType.GET;
    }

    @Override
    public String methodName() {

        return "/api/user/gettourlist";
    }

    @Override
    public Map<String, Object> paramasForAPI() {

        Map<String, Object> param = new HashMap<String, Object>();
        if (customerId != null)
        {
            param.put("cid", customerId);
        }
        if (sessionId != null)
        {
            param.put("sessionid", sessionId);
        }
        param.put("page", "" + page);
        // size and type are fixed at 10 and 1 for every page.
        param.put("size", "10");
        param.put("type", "" + 1);
        return param;
    }

    @Override
    public boolean willPerformFailure(VVResponse response) {

        // Undoes the increment from loadNexPage. If page 3 fails, page returns to 2 and the next
        // loadNexPage asks for 3 again. Page 1 is never lowered.
        if (this.page > 1) {
            page--;
        }

        return true;
    }

    @Override
    public boolean willPerformSucess(VVResponse response) {

        if (page == 1)
        {
            try
            {
                // DataTotalNum must arrive as a String holding a number. A null, another type or a
                // non-number throws, and totalNumber keeps its old value.
                totalNumber = Integer.valueOf((String)(response.getRespDto().get("DataTotalNum")));
            }
            catch (Exception e)
            {
                ;
            }
        }

        return true;
    }

}
