/*
 * Plain holder for head landmarks: eye and mouth points as float PointF plus a list of integer
 * CPoint key points.
 */
package com.raltanor.renders.entities;

import android.graphics.PointF;

import com.raltanor.renders.local.CPoint;

import java.util.List;

public class HeadPosItem {
    public PointF leftEye;
    public PointF rightEye;
    public PointF mouth;
    public List<CPoint> keyPoints;
}
