package com.velteno.urdaibai;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        // Configuracion de limites
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        // Se aceptan todas las pulsaciones
        @Override
        public boolean onDown(MotionEvent e) {
                return true;
        }

        /**
         * Distances are in pixels and velocity in pixels per second. For example, a start at x=400
         * and an end at x=250 gives 150 > 120, which counts if |velocityX| > 200. Only
         * right-to-left swipes return true.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // Se analiza el gesto realizado
                boolean blnGesture = false;

                // Si es de derecha a izquierda
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        blnGesture = true;
                }
                // Si es de izquierda a derecha
                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                }
                return blnGesture;
        }
}
