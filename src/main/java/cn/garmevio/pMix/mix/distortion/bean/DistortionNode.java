/*
 * Builds a quadtree that splits a four-cornered outline into a regular grid of points for bitmap
 * mesh warping. The public constructor gives the root the indices of the four corners of a
 * (2^(maxDepth+1)+1)-wide vertex grid stored row by row. Each node derives its five midpoint and
 * centre indices by averaging corner indices, then builds four children down to maxDepth.
 * setCorners recomputes the points from the top down whenever the outline moves. writeVertices
 * copies every point into an interleaved x,y array at its index, and drawNode paints the midpoints
 * and centres as dots.
 */
package cn.garmevio.pMix.mix.distortion.bean;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

/**
 * 四叉树网格结构，用于图像变形。
 * 细分决定了变形控制点的密度。
 */
public class DistortionNode {

    /** 最大细分深度 */
    int maxDepth;

    /**
     * 轮廓索引：显示边界的边点。
     *   A--E--B
     *   |  |  |
     *   F--I--H
     *   |  |  |
     *   C--G--D
     */
    int indexA, indexB, indexC, indexD;

    /** 轮廓边点的索引 */
    private int indexE, indexF, indexG, indexH, indexI;

    /** 当前细分深度 */
    int depth;

    /** 网格四个角的坐标 */
    PointF cornerA, cornerB, cornerC, cornerD;

    /** 各边中点的坐标 */
    PointF midAB, midAC, midBD, midCD;

    /** 网格中心点的坐标 */
    PointF center;

    /** 四个子节点 */
    private DistortionNode childTopLeft, childTopRight, childBottomLeft, childBottomRight;

    /**
     * Green anti-aliased paint used only by drawNode; every node creates its own instance.
     */
    private Paint paint;

    /**
     * 构造网格四叉树节点
     * @param a     左上角 A
     * @param c     左下角 C
     * @param b     右上角 B
     * @param d     右下角 D
     * @param idxA  A 的索引
     * @param idxC  C 的索引
     * @param idxB  B 的索引
     * @param idxD  D 的索引
     * @param maxDepth 最大细分深度
     * @param currentDepth 当前深度
     */
    private DistortionNode(
            PointF a, PointF c, PointF b, PointF d,
            int idxA, int idxC, int idxB, int idxD,
            int maxDepth, int currentDepth) {
        this.maxDepth = maxDepth;
        this.depth = currentDepth;
        this.indexA = idxA;
        this.indexC = idxC;
        this.indexB = idxB;
        this.indexD = idxD;

        // 中点索引
        indexE = (indexA + indexB) / 2; // E = A-B 中点
        // Integer division is exact here: a node at depth d spans 2^(maxDepth+1-d) grid steps per
        // side, at least 2 at the deepest level, so each midpoint lands on a grid vertex.
        indexF = (indexA + indexC) / 2; // F = A-C 中点
        indexG = (indexD + indexC) / 2; // G = D-C 中点
        indexH = (indexB + indexD) / 2; // H = B-D 中点
        // Works because an index is linear in row and column; for the root with maxDepth 4, (1088
        // + 0) / 2 = 544 = 16 * 33 + 16, the centre vertex of the 33-wide grid.
        indexI = (indexD + indexA) / 2; // I = 中心

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Must run before the children are built, since they take the midpoints and centre
        // computed here; childTopLeft is still null at this point, so setCorners does not recurse
        // yet.
        setCorners(a, c, b, d);

        // 如果没到最大深度，递归创建子节点
        if (currentDepth < maxDepth) {
            // Each child receives this node's points by reference, in the same (A, C, B, D) order
            // with matching indices, so four levels below the root give 256 leaf nodes.
            childTopLeft     = new DistortionNode(a,     midAC,      midAB,      center, indexA, indexF, indexE, indexI, maxDepth, currentDepth + 1);
            childTopRight    = new DistortionNode(midAC, c,          center,     midCD,  indexF, indexC, indexI, indexG, maxDepth, currentDepth + 1);
            childBottomLeft  = new DistortionNode(midAB, center,     b,          midBD,  indexE, indexI, indexB, indexH, maxDepth, currentDepth + 1);
            childBottomRight = new DistortionNode(center, midCD,      midBD,      d,      indexI, indexG, indexH, indexD, maxDepth, currentDepth + 1);
        }
    }

    /**
     * Root node at depth 0, whose corner indices sit at the four corners of the vertex grid; with
     * maxDepth 4 they are A = 0, C = 32, B = 1056 and D = 1088.
     */
    public DistortionNode(PointF a, PointF c, PointF b, PointF d, int maxDepth) {
        this(
                a, c, b, d,
                initialIndex(maxDepth),          // A 索引
                segmentCount(maxDepth),          // C 索引
                edgePointCount(maxDepth),        // B 索引
                interiorPointCount(maxDepth),    // D 索引
                maxDepth,
                0
        );
    }

    /** 更新四个角并重新计算边中点及中心点 */
    public void setCorners(PointF a, PointF c, PointF b, PointF d) {
        // Stores references, not copies, so the corners share PointF objects with the caller and
        // with the parent node.
        cornerA = a; cornerB = b; cornerC = c; cornerD = d;
        midAB = averagePoint(a, b);
        midAC = averagePoint(a, c);
        midCD = averagePoint(c, d);
        midBD = averagePoint(b, d);
        center = averagePoint(a, b, c, d);

        // The null check skips recursion while the constructor is still running; after
        // construction, every node below maxDepth has all four children.
        if (depth < maxDepth && childTopLeft != null) {
            childTopLeft.setCorners(a,      midAC,       midAB,       center);
            childTopRight.setCorners(midAC, c,           center,      midCD);
            childBottomLeft.setCorners(midAB,center,     b,           midBD);
            childBottomRight.setCorners(center,midCD,    midBD,       d);
        }
    }

    /** 将所有点写入顶点数组 */
    public void writeVertices(float[] verts) {
        // Each vertex takes two floats, x at 2*index and y at 2*index+1, so verts needs at least
        // 2*(indexD+1) entries, 2178 for maxDepth 4; points shared by neighbouring nodes are
        // written more than once with equal values.
        verts[2*indexA + 0] = cornerA.x; verts[2*indexA + 1] = cornerA.y;
        verts[2*indexC + 0] = cornerC.x; verts[2*indexC + 1] = cornerC.y;
        verts[2*indexB + 0] = cornerB.x; verts[2*indexB + 1] = cornerB.y;
        verts[2*indexD + 0] = cornerD.x; verts[2*indexD + 1] = cornerD.y;

        verts[2*indexE + 0] = midAB.x;   verts[2*indexE + 1] = midAB.y;
        verts[2*indexF + 0] = midAC.x;   verts[2*indexF + 1] = midAC.y;
        verts[2*indexG + 0] = midCD.x;   verts[2*indexG + 1] = midCD.y;
        verts[2*indexH + 0] = midBD.x;   verts[2*indexH + 1] = midBD.y;
        verts[2*indexI + 0] = center.x;  verts[2*indexI + 1] = center.y;

        // Leaves stop the recursion; together the leaves tile the whole grid, so every vertex is
        // written.
        if (depth < maxDepth) {
            childTopLeft.writeVertices(verts);
            childTopRight.writeVertices(verts);
            childBottomLeft.writeVertices(verts);
            childBottomRight.writeVertices(verts);
        }
    }

    /** 绘制所有边中点及中心点 */
    public void drawNode(Canvas canvas) {
        // Only midpoints and centres are drawn, so the root's four corners are never drawn, while
        // every other grid vertex is a midpoint or centre of some node.
        canvas.drawCircle(midAB.x,  midAB.y,  1f, paint);
        canvas.drawCircle(midAC.x,  midAC.y,  1f, paint);
        canvas.drawCircle(midCD.x,  midCD.y,  1f, paint);
        canvas.drawCircle(midBD.x,  midBD.y,  1f, paint);
        canvas.drawCircle(center.x, center.y, 1f, paint);

        if (depth < maxDepth) {
            childTopLeft.drawNode(canvas);
            childTopRight.drawNode(canvas);
            childBottomLeft.drawNode(canvas);
            childBottomRight.drawNode(canvas);
        }
    }

    /** 计算初始 A 的索引：0 */
    private static int initialIndex(int maxDepth) {
        return 0;
    }

    /** 计算：2^(maxDepth+1) */
    private static int segmentCount(int maxDepth) {
        // Grid steps per side: 2^(maxDepth+1), which is 32 for maxDepth 4, the index of C at the
        // end of the first row.
        int count = (int) Math.pow(2.0, maxDepth + 1.0);
        Log.e("fuck", "norPrt: " + count);
        return count;
    }

    /** 计算：(2^(maxDepth+1)+1) * 2^(maxDepth+1) */
    private static int edgePointCount(int maxDepth) {
        // Index of the first vertex in the last row: (32 + 1) * 32 = 1056 for maxDepth 4.
        int seg = (int) Math.pow(2.0, maxDepth + 1.0);
        int count = (seg + 1) * seg;
        Log.e("fuck", "norPlb: " + count);
        return count;
    }

    /** 计算：(2^(maxDepth+1)+1)^2 - 1 */
    private static int interiorPointCount(int maxDepth) {
        // Index of the last vertex: 33 * 33 - 1 = 1088 for maxDepth 4.
        int seg = (int) Math.pow(2.0, maxDepth + 1.0);
        int count = (seg + 1) * (seg + 1) - 1;
        Log.e("fuck", "norPrb: " + count);
        return count;
    }

    /** 计算任意数量点的平均坐标（用于中点和中心） */
    private PointF averagePoint(PointF... pts) {
        // Called here only with two or four points, so the count is never zero; a new PointF is
        // returned on each call.
        float[] sum = new float[2];
        for (PointF p : pts) {
            sum[0] += p.x;
            sum[1] += p.y;
        }
        sum[0] /= pts.length;
        sum[1] /= pts.length;
        return new PointF(sum[0], sum[1]);
    }
}
