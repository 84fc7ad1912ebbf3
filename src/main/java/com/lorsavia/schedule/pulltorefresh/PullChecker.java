package com.lorsavia.schedule.pulltorefresh;

/**
 * ListView，ScrollView，GridView等加载数据较多的视图统一的接口
 * 判断是否滚动到底部
 * 判断是否滚动到顶部
 */
public interface PullChecker {

    /**
     * 判断是否可以下拉，如果不需要下拉功能可以直接return false
     *
     * @return true如果可以下拉否则返回false
     */
    public boolean canPullDown();

    /**
     * 判断是否可以上拉，如果不需上拉功能可以直接return false
     *
     * @return true如果可以上拉否则返回false
     */
    public boolean canPullUp();

}
