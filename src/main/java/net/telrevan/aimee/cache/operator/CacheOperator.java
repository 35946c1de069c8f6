package net.telrevan.aimee.cache.operator;

/**
 * The private constructor prevents instances; the class has no members.
 */
public class CacheOperator {

    private CacheOperator() {
    }
}
