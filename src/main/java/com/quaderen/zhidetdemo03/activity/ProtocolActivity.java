package com.quaderen.zhidetdemo03.activity;

/**
 * 用户服务协议：与平台网页相同，url和title由RegActivity传入。
 */
public class ProtocolActivity extends PlatformActivity {

}
