/*
 * No payload; subscribers react only to this type being posted.
 */
package com.telnolor.EventBusBean;

/**
 * 请求贵族列表页，请求贵族和提交商品成功后刷新当前VIP等级接收Event
 */
public class GetNobleLevelEvent {

    public GetNobleLevelEvent() {}
    
}
