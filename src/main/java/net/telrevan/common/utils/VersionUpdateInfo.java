package net.telrevan.common.utils;

/**
 * 版本更新信息类
 */
public class VersionUpdateInfo {
}
