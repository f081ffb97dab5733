// Stand-in for Minecraft's pose stack, 2D translate and scale only. Minecraft is served by no
// registry here.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    // translate x, translate y, scale x, scale y
    private final Deque<float[]> poses = new ArrayDeque<>();

    public class_4587() {
        poses.push(new float[] {0, 0, 1, 1});
    }

    public void method_22903() {
        poses.push(poses.peek().clone());
    }

    public void method_22909() {
        poses.pop();
    }

    public void method_46416(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] += x * pose[2];
        pose[1] += y * pose[3];
    }

    public void method_22905(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[2] *= x;
        pose[3] *= y;
    }

    public int x(float x) {
        return Math.round(poses.peek()[0] + x * poses.peek()[2]);
    }

    public int y(float y) {
        return Math.round(poses.peek()[1] + y * poses.peek()[3]);
    }
}
