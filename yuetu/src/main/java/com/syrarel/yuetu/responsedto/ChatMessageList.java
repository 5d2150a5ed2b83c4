/*
 * Response wrapper extending BaseRespDto that carries a list of ChatMessageItem entries in data.
 */
package com.syrarel.yuetu.responsedto;

import java.util.List;

public class ChatMessageList extends BaseRespDto {

    private List<ChatMessageItem> data;

    public List<ChatMessageItem> getData() {
        return data;
    }

    public void setData(List<ChatMessageItem> data) {
        this.data = data;
    }
}
