package com.syrino.android.features.detail.data

/**
 * One row of a post's detail screen (PostDetail.detailItems): the post itself, a comment, a
 * "load more" pager or a reply box.
 */
abstract class BaseDetailItem
