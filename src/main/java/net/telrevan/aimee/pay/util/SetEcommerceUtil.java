package net.telrevan.aimee.pay.util;

public class SetEcommerceUtil {
}
