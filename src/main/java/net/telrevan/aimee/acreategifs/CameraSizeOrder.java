/*
 * Binds CameraAct's inner width-descending size comparator to a supplied CameraAct instance.
 */
package net.telrevan.aimee.acreategifs;

class CameraSizeOrder extends CameraAct.CameraSizeComparator {
    CameraSizeOrder(CameraAct cameraAct) {
        cameraAct.super();
    }
}
