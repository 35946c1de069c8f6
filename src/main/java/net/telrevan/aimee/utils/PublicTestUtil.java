package net.telrevan.aimee.utils;

public class PublicTestUtil {
}
