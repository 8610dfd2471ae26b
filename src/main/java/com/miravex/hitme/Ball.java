/*
 * A Sprite ball whose start spot and movement rule are chosen by its id and level. init places the
 * ball and seeds random diagonal directions for most ids. Each update method first flips
 * directionX and directionY at the screen edges, then moves the ball by a per-id formula.
 * setPosition instead jumps the ball towards a target point, one axis at a time. All these methods
 * share directionX and directionY, so a direction set by one method carries into the next.
 */
package com.miravex.hitme;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.Random;

public class Ball extends Sprite {
    /**
     * Picks both the start spot in init and the formula in every update method; an id that a
     * method does not test leaves the position unchanged there, and no update method moves id 1.
     */
    private int id=0;
    public boolean touchplay;
    /**
     * A per-instance copy of the starting value, so changing one ball's speed leaves the others
     * alone; most X formulas multiply it by elapsedMillis.
     */
    public float speed= Constants.speed;

    private Random random = new Random();

    // NOTE: (directionX,Y) can be (-1,-1) (-1,+1) (+1,-1) (+1,+1)


    private int directionX; // (-1) left, (+1) right
    /**
     * Both directions are 0 until init seeds them or an edge check sets them; with 0 the ball
     * moves only by the constant offsets, e.g. updateBall id 3 then adds just 3 to y.
     */
    private int directionY; // (-1) top, (+1) down
    private int level; // level number

    public Ball(int x, int y, int id, int level) {
        super(x, y);
        this.id=id;
        this.level=level;
        this.touchplay=false;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void updateBall(long elapsedMillis) {
        float newX = getX();
        float newY = getY();

        // The edge tests use the rect from before this call's move, so a flip shows up on the
        // following tick, and a ball already past the left edge keeps directionX 1 until it comes
        // back in.
        if (getScreenRect().left <= 0) {
            directionX = 1;
        } else if (getScreenRect().right >= getScreenWidth()) {
            directionX = -1;
        }

        if(getScreenRect().top<=0){
            directionY = 1;
        } else if (getScreenRect().bottom >= getScreenHeight()) {
            directionY = -1;
        }


        // X grows with elapsed time but Y moves a fixed step per call: with speed 1 and directionY
        // -1, y changes by -1 + 3 = 2, so the ball still drifts down.
        if(id==3 ){
            newX += (directionX ) * speed * elapsedMillis;
            newY += directionY * speed + 3;
        }
        if(id==4 ){
            newX += (directionX ) * speed * elapsedMillis;
            newY += directionY * speed + 3;
        }
        if(id==5){
            newX += (directionX ) * speed * elapsedMillis;
            newY += directionY * speed + 4;
        }
        if(id==6){
            // id 6 moves exactly one unit per call sideways, whatever speed or elapsedMillis is.
            newX += directionX;
            newY += directionY * speed + 6;
        }



        setX(newX);
        setY(newY);
    }

    /**
     * There is no side-wall test here, so directionX never changes.
     */
    public void updateFireBall(long elapsedMillis) {
        float newX = getX();
        float newY = getY();

        if(getScreenRect().top<=0){
            directionY=1;
        } else if (getScreenRect().bottom >= getScreenHeight()) {
            directionY = -1;
        }


        // Same pattern as updateBall with different Y offsets; ids 5 and 6 step one unit per call
        // horizontally.
        if(id==3 ){
            newX += (directionX ) * speed * elapsedMillis;
            newY += directionY * speed + 5;
        }
        if(id==4 ){
            newX += (directionX ) * speed * elapsedMillis;
            newY += directionY * speed + 4;
        }
        if(id==5){
            newX += directionX;
            newY += directionY * speed + 5;
        }
        if(id==6){
            newX += directionX;
            newY += directionY * speed + 5;
        }


        setX(newX);
        setY(newY);
    }

    @Override
    public void init(Bitmap bitmap) {
        super.init(bitmap);
        // Any id that a level does not list keeps the constructor's position, and its directions
        // stay 0.
        if(level==1) {
            if (id == 1) {
                setX(getScreenWidth() / 2 - getRect().centerX());
                setY(getScreenHeight() - getScreenRect().height() - 50);
            } else if (id == 2) {
                // nextInt(2)*2-1 maps 0 to -1 and 1 to +1, so each of the four diagonals comes up
                // with equal odds.
                directionX = (random.nextInt(2) * 2 - 1);
                directionY = (random.nextInt(2) * 2 - 1);
                setX(getScreenWidth() / 2);
                setY(0);
            }
        }
        else if(level==2){
            if (id == 1) {
                setX(getScreenWidth() / 2 - getRect().centerX());
                setY(getScreenHeight() / 2 - getRect().centerY());
            }
            else if (id == 2) {
                directionX = (random.nextInt(2) * 2 - 1);
                directionY = (random.nextInt(2) * 2 - 1);
                setX(getScreenWidth() / 2);
                setY(0);
            }
            else if(id==3) {
                directionX = (random.nextInt(2) * 2 - 1);
                directionY = (random.nextInt(2) * 2 - 1);
                setX(getScreenWidth() / 2 - getRect().centerX());
                setY(getScreenHeight() - getScreenRect().height() - 50);

            }

        }

        else if(level==3){
            // Level 3 sends id 1 to the bottom left, id 2 to the top left, and ids 3 and 4 to the
            // right side at the top and bottom.
            if (id == 1) {
                setX(0);
                setY(getScreenHeight() - getScreenRect().height());
            }
            else if (id == 2) {
                directionX = (random.nextInt(2) * 2 - 1);
                directionY = (random.nextInt(2) * 2 - 1);
                setX(0);
                setY(0);
            }
            else if(id==3) {
                directionX = (random.nextInt(2) * 2 - 1);
                directionY = (random.nextInt(2) * 2 - 1);
                setX(getScreenWidth() - getRect().centerX());
                setY(0);

            }
            else if(id==4) {
                directionX = (random.nextInt(2) * 2 - 1);
                directionY = (random.nextInt(2) * 2 - 1);
                setX(getScreenWidth() - getRect().centerX());
                setY(getScreenHeight() - getRect().centerY());

            }

        }

    }

    /**
     * The destination offset is added before the normal motion, and the edge checks still look at
     * the rect from before the move.
     */
    public void update(long elapsedMillis, PointF destination) {
        float newX = getX();
        float newY = getY();
        newX+=destination.x;
        newY+=destination.y;
        if (getScreenRect().left <= 0) {
            directionX = 1;
        } else if (getScreenRect().right >= getScreenWidth()) {
            directionX = -1;
        }
        // The strict < 0 means a ball sitting exactly at the top keeps its direction, unlike the
        // <= 0 test in updateBall.
        if(getScreenRect().top<0){
            directionY = 1;
        } else if (getScreenRect().bottom >= getScreenHeight()) {
            directionY = -1;
        }
        if(id==2 ){
            // nextInt(3) adds 0 to 2 on each axis, and nextInt(6) adds 0 to 5 for id 4; this
            // jitter is never negative, so it pushes the ball right and down.
            newX += (directionX * speed * elapsedMillis) + random.nextInt(3);
            newY +=( directionY * speed * elapsedMillis)+random.nextInt(3);
        }
        if(id==3 ){
            newX += (directionX  * speed * elapsedMillis) ;
            newY +=( directionY * speed * elapsedMillis);
        }
        if(id==4 ){
            newX += (directionX  * speed * elapsedMillis) + random.nextInt(6);
            newY +=( directionY * speed * elapsedMillis)+random.nextInt(6);
        }

        setX(newX);
        setY(newY);
    }
    @Override
    public void update(long elapsedMillis) {
        float newX = getX();
        float newY = getY();

        if (getScreenRect().left <= 0) {
            directionX = 1;
        } else if (getScreenRect().right >= getScreenWidth()) {
            directionX = -1;
        }

        if(getScreenRect().top<0){
            directionY = 1;
        } else if (getScreenRect().bottom >= getScreenHeight()) {
            directionY = -1;
        }


        if(id==2 ){
            newX += (directionX * speed * elapsedMillis) + random.nextInt(3);
            newY +=( directionY * speed * elapsedMillis)+random.nextInt(3);
        }
        if(id==3 ){
            newX += (directionX *speed * elapsedMillis) ;
            newY +=( directionY * speed * elapsedMillis);
        }
        if(id==4 ){
            newX += (directionX * speed * elapsedMillis) + random.nextInt(6);
            newY +=( directionY * speed * elapsedMillis)+random.nextInt(6);
        }



        setX(newX);
        setY(newY);
    }




    /**
     * Turns a target point into a top-left position by subtracting the rect centre, and accepts
     * each axis only when it lies strictly between 0 and the screen size minus the sprite size.
     * Example: with a screen width of 1000, destX 40 and centerX 50, x is -10, so that axis is
     * rejected.
     */
    public void setPosition(float destX, float destY) {
        float x = destX - getRect().centerX();
        float y = destY - getRect().centerY();

        // Here the direction fields record which axis passed the range test, and these values then
        // become the motion direction for the next update.
        if (x > 0 && x < (getScreenWidth() - getRect().width()))
            directionX = 1;
        else
            directionX = -1;

        if (y > 0 && y < (getScreenHeight() - getRect().height()))
            directionY = 1;
        else
            directionY = -1;


        if (directionX == 1 && directionY == 1) {
            setX(x);
            setY(y);
        } else if (directionX == -1 && directionY == -1) {
            // both out of range: keep the current position
        } else if (directionX == 1 && directionY == -1) {
            setX(x);
        } else if (directionX == -1 && directionY == 1) {
            setY(y);
        }
    }





}
