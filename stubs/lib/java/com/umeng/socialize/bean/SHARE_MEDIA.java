// Stand-in for UMeng social SDK's com.umeng.socialize.bean.SHARE_MEDIA (not served by the registry): the platforms.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, SINA, WEIXIN_CIRCLE, QZONE
}
