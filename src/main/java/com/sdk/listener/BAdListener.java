/*
 * Show lifecycle callbacks, each given a ResultEntity; BIAdActivity turns every one into a game
 * message string.
 */
package com.sdk.listener;

import com.sdk.entities.ResultEntity;

public interface BAdListener {
    /**
     * 广告关闭
     */
    void onClose(ResultEntity result);

    /**
     * 广告错误
     */
    void onError(ResultEntity result);

    /**
     * 广告点击
     */
    void onAdClicked(ResultEntity result);

    /**
     * 广告展示成功
     */
    void onShowSuccess(ResultEntity result);

}
