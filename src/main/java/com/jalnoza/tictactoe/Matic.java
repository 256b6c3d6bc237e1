/*
 * Static float geometry helpers: projecting a point onto a line, box and segment-crossing tests,
 * distance, rotation about the origin, a vector's direction angle and power-of-two rounding.
 * MPoint carries the coordinates, and MVector holds the point difference that the angle code uses.
 */
package com.jalnoza.tictactoe;

public class Matic {

	static public MPoint perpendicular(MPoint A, MPoint B, MPoint C) {
		MPoint D = new MPoint(0.0f, 0.0f);
		MPoint F = new MPoint(0.0f, 0.0f);
		F.x = C.x - (B.y - A.y);
		F.y = C.y + (B.x - A.x);
		// k2 is where line CF, which runs through C along a normal of AB, meets AB. The divisor
		// equals |AB|², so A equal to B divides by zero. Example: A=(0,0), B=(2,0), C=(1,3) gives
		// F=(1,5), k2=-1.5 and D=(1,0).
		double k2 = ((C.x - A.x) * (B.y - A.y) - (B.x - A.x) * (C.y - A.y))
				/ ((B.x - A.x) * (F.y - C.y) - (F.x - C.x) * (B.y - A.y));
		D.x = (float) ((F.x - C.x) * k2 + C.x);
		D.y = (float) ((F.y - C.y) * k2 + C.y);
		return D;
	}
	
	/**
	 * True when C lies in the axis-aligned box spanned by A and B, edges included, in either
	 * corner order.
	 */
	static public boolean pointZone(MPoint C, MPoint A, MPoint B) {
		if (((((C.x >= A.x) && (C.x <= B.x))
				|| ((C.x <= A.x) && (C.x >= B.x))))
				&& (((C.y >= A.y) && (C.y <= B.y)) 
						|| ((C.y <= A.y) && (C.y >= B.y))))
			return true;
		else
			return false;
	}

	static public float dlina(MPoint A, MPoint B) {
		float d = (float) Math.sqrt((A.x - B.x) * (A.x - B.x) + (A.y - B.y)
				* (A.y - B.y));
		return d;
	}
        
	static public float dlina(float x1, float y1, float x2, float y2) {
		MPoint A = new MPoint(x1,y1);
		MPoint B = new MPoint(x2,y2);
		return Matic.dlina(A,B);
	}

	static public MPoint rotate(MPoint A, float angle) {
		MPoint D = new MPoint(0, 0);
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		// The angle is in radians: (1,0) turned by π/2 becomes (0,-1), which is clockwise when y
		// points up.
		D.x = A.x * cos + A.y * sin;
		D.y = -A.x * sin + A.y * cos;
		return D;
	}
	
	static public MPoint rotate(float x, float y, float angle) {
		MPoint D = new MPoint(x,y);
		return rotate(D, angle);
	}

	static public boolean linesCross(MPoint A1, MPoint B1, MPoint A2, MPoint B2) {
		float zn, ch1, ch2;
		zn = (B2.y - A2.y) * (B1.x - A1.x) - (B2.x - A2.x) * (B1.y - A1.y);
		ch1 = (B2.x - A2.x) * (A1.y - A2.y) - (B2.y - A2.y) * (A1.x - A2.x);
		ch2 = (B1.x - A1.x) * (A1.y - A2.y) - (B1.y - A1.y) * (A1.x - A2.x);
		// Both segment parameters must lie in [0,1], so touching endpoints count. Parallel or
		// collinear segments, where zn is zero, never cross.
		if (((zn != 0.0f) && (ch1 / zn <= 1) && (ch1 / zn >= 0.0f))
				&& ((ch2 / zn <= 1) && (ch2 / zn >= 0.0f)))
			return true;
		else
			return false;
	}

	static public class MPoint {
		public float x;
		public float y;

		public MPoint(float xM, float yM) {
			x = xM;
			y = yM;
		}
	}

	static public class MVector {
		public float dx;
		public float dy;

		public MVector(float xM1, float yM1, float xM2, float yM2) {
			dx = xM2 - xM1;
			dy = yM2 - yM1;
		}
	}

	static public float angleVector(float x1, float y1, float x2, float y2) {
		MVector E1 = new MVector(x1, y1, x2, y2);
		MVector E2 = new MVector(x1, y1, 100 + x1, y1);

		float angle;
		if (E1.dx == 0 && E1.dy == 0) {
			angle = 0;
		} else {
			angle = (float) Math
					.acos((E1.dx * E2.dx + E1.dy * E2.dy)
							/ (Math.sqrt(E1.dx * E1.dx + E1.dy * E1.dy) * Math
									.sqrt(E2.dx * E2.dx + E2.dy * E2.dy)));
			// E2 points along +x, so this sign is that of -dy, and vectors with positive dy land
			// in (π, 2π). Example: (0,0)→(0,1) gives 3π/2.
			if (E1.dx * E2.dy - E2.dx * E1.dy < 0.0f)
				angle = (float) (Math.PI * 2 - angle);
		}
		return angle;
	}

	/**
	 * Gives the smallest power of two not below d, and never less than 2: 5 gives 8, 8 gives 8 and
	 * 1 gives 2.
	 */
	static public int pow2(int d) {
		int a = 2;
		while (a < d)
			a = a * 2;
		return a;
	}

}
