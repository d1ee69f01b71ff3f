/*
 * Four list states with no fields or methods; their ordinals follow the listed order.
 */
package io.solbevel;

/**
 * 列表的状态：刷新、加载更多、结束、没有更多
 */
public enum RvState {
    Refresh, LoadMore, Finish, NoMore
}
