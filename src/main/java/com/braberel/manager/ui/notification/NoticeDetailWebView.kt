package com.braberel.manager.ui.notification

/**
 * The notice detail that the notice list and NoticeDetailActivity.start open: the notice (extra
 * NoticeDetailActivity.NOTICEDETAIL_BEAN) in a web view, as [NoticeDetailActivity] shows it.
 */
class NoticeDetailWebView : NoticeDetailActivity()
