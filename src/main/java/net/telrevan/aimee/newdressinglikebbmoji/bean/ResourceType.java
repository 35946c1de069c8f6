/*
 * Empty class with no fields or methods, holding no data.
 */
package net.telrevan.aimee.newdressinglikebbmoji.bean;

public class ResourceType {
}
