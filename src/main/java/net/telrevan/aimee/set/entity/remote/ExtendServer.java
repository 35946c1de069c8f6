package net.telrevan.aimee.set.entity.remote;

/**
 * The "Extend" object of a user answer; the app reads none of its fields.
 */
public class ExtendServer {
}
