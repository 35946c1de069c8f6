package net.telrevan.aimee.set.listener;

/**
 * 收藏监听
 */
public interface CollectListener {


    //other(收藏进行结果)
    void other();
}
