/*
 * Queues map animation steps and plays them back one at a time in run(), each step moving the
 * owning BMapView's center, setting a temporary draw scale, or switching its map level, then
 * invalidating the view and pausing a few milliseconds. Each queued entry is an IndexedValue whose
 * index is an action code and whose value is that action's payload (a Point, Float or Integer).
 * The view's gesture handlers add entries, and run() takes them from the head. The view's onDraw
 * reads scale and zooming through getScale and isZooming. Each zoom sequence ends with a
 * completion code that resets scale to 1 and changes the level.
 */
package com.autonavi.minimap.map.bmap;

import android.graphics.Point;

import com.autonavi.minimap.map.GeoPoint;
import com.autonavi.minimap.map.MapMotion;

import java.util.Vector;

import unnamed.IndexedValue;

/**
 * 地图动作执行类{@link MapMotion}的具体实现
 */

public class BMapMotion extends MapMotion{
	BMapView mapView;
	/**
	 * Per-frame canvas scale factors for code 2; the last is 2.0, one level's doubling, just
	 * before code 4 switches the real level.
	 */
	static float[] zoomInSteps={1.2f,1.3f,1.4f,1.5f,1.6f,1.7f,1.8f,1.92f,1.97f,2.0f};
	/**
	 * Per-frame factors for code 3, shrinking to 0.5 before code 5 drops one level.
	 */
	static float[] zoomOutSteps={(float) 0.84,(float)0.74,(float)0.64,(float)0.57,(float)0.53,(float)0.50};
	/**
	 * Weights sum to 10.0, matching the 10 steps, so the cumulative pan reaches the whole
	 * distance, moving fast at first and slowing near the end.
	 */
	static float[] panWeights={1.8f,1.8f,1.6f,1.4f,1.2f,0.8f,0.6f,0.4f,0.2f,0.2f};
	boolean running=true;
	/**
	 * Action queue of IndexedValue entries; producers append at the tail and run() removes from
	 * the head.
	 */
	Vector actions=new Vector();

	private boolean zooming=false;
	private float scale=1.0f;
	/**
	 * Pause used by code 10; it grows by 3 ms per frame and only code 6 resets it to 20.
	 */
	private int frameDelay=20;

	public BMapMotion(BMapView mapView){
		this.mapView=mapView;
	}

	/**
	 * For code 1 the value must be a Point; it is dropped if the last queued entry is a code 1 or
	 * 10 move to the same point, so repeated identical centers are not replayed.
	 */
	public synchronized void addAction(int action, Object value) {
		if(action==1){
			synchronized(actions){
				if(actions.size()>0){
					IndexedValue iv=(IndexedValue)actions.get(actions.size()-1);
					if(iv.index==1||iv.index==10){
						Point pnt1=(Point)value;
						Point pnt2=(Point)iv.value;
						if(pnt1.x==pnt2.x&&pnt1.y==pnt2.y)
							return;
					}
				}
			}
		}
		IndexedValue iv=new IndexedValue();
		iv.index=action;
		iv.value=value;
		actions.add(iv);
	}

	/**
	 * Queues the ten zoom-in frames followed by the code 4 level switch.
	 */
	public synchronized void addZoomInAction(){
		for(int i=0;i<zoomInSteps.length;i++){
			IndexedValue iv=new IndexedValue();
			iv.index=2;
			iv.value=new Float(zoomInSteps[i]);
			actions.add(iv);
		}
		IndexedValue iv=new IndexedValue();
		iv.index=4;
		actions.add(iv);
	}

	/**
	 * Queues the six zoom-out frames followed by the code 5 level switch.
	 */
	public synchronized void addZoomOutAction(){
		for(int i=0;i<zoomOutSteps.length;i++){
			IndexedValue iv=new IndexedValue();
			iv.index=3;
			iv.value=new Float(zoomOutSteps[i]);
			actions.add(iv);
		}
		IndexedValue iv=new IndexedValue();
		iv.index=5;
		actions.add(iv);
	}
	
	/**
	 * Example: oldX=1000, newX=0 gives stepX=100, so the first point is 1000-180=820 and later
	 * points close in more slowly.
	 */
	public synchronized void doAnimateTo(int newX, int newY,int oldX,int oldY) {
		int steps=panWeights.length;
		float stepX=(float)(oldX-newX)/(float)steps;
		float stepY=(float)(oldY-newY)/(float)steps;
		int x=0,y=0;
		for(int i=0;i<steps;i++){
			Point pnt=new Point();
			x+=(int)(stepX*panWeights[i]);
			y+=(int)(stepY*panWeights[i]);
			pnt.x=oldX-x;
			pnt.y=oldY-y;
			addAction(1,pnt);
		}
		// The exact target is queued last because the int casts above can leave the final point a
		// few units short.
		Point ps=new Point();
		ps.x=newX;
		ps.y=newY;
		addAction(1,ps);
	}

	/**
	 * Read by the view's onDraw to stretch the canvas while a zoom plays.
	 */
	public synchronized float getScale(){
		return scale;
	}

	public synchronized boolean isZooming(){
		return zooming;
	}


	public void run(){
		// Runs until setFlag(false); destoryMap then joins it.
		while(running){
			if(actions.size()>0){
				IndexedValue ia=(IndexedValue)actions.elementAt(0);
				int nextAction=-1;
				// The head is removed under the queue lock, and the following code is peeked so a
				// step can shorten its pause before a completion step.
				synchronized(actions){
					actions.remove(ia);
					if(actions.size()>0)
						nextAction=((IndexedValue)actions.elementAt(0)).index;
				}
				switch(ia.index){
				case 1:{//移动中心点
					Point pnt=(Point)ia.value;
					mapView.getController().setCenter( new GeoPoint((int) pnt.x,(int) pnt.y));
					mapView.postInvalidate();
					try{
						sleep(20);
					}catch(Exception ex){
						ex.printStackTrace();
					}
					break;}
				case 2:{//放大过程中
					Float f=(Float)ia.value;
					zooming=true;
					scale=f.floatValue();
					mapView.postInvalidate();
					// Pauses only 10 ms when the next step is the level switch.
					if(nextAction!=4){
						try{
							sleep(30);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}else{
						try{
							sleep(10);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
					break;}
				case 3:{//缩小过程中
					Float f=(Float)ia.value;
					zooming=true;
					scale=f.floatValue();
					mapView.postInvalidate();
					try{
						sleep(30);
					}catch(Exception ex){
						ex.printStackTrace();
					}
					break;}
				// bRequireStrechZoom makes onDraw call loadPreZoomtile once on the next frame.
				case 4:{//放大完成，切换级别
					scale=1f;
					mapView.bRequireStrechZoom=true;
					zooming=false;
					mapView.setZoomIn();
					mapView.postInvalidate();
					try{
						sleep(20);
					}catch(Exception ex){
						ex.printStackTrace();
					}
					break;}
				case 5:{//缩小完成，切换级别
					zooming=false;
					scale=1f;
					mapView.setZoomOut();
					mapView.postInvalidate();
					try{
						sleep(20);
					}catch(Exception ex){
						ex.printStackTrace();
					}
					break;}
				// Reached from onScale; the queued value is not read here.
				case 6:{//重置拖动延时
					frameDelay=20;
					mapView.postInvalidate();
					break;}
				case 7:{//多点缩放过程中
					Float f=(Float)ia.value;
					zooming=true;
					scale=f.floatValue();
					mapView.postInvalidate();
					// Pauses 50 ms while further code 7 frames follow, otherwise 30 ms.
					if(nextAction!=7){
						try{
							sleep(30);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}else{
						try{
							sleep(50);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
					break;}
				case 8:{//多点缩放完成，切换到指定级别
					// The payload is the target level computed by onScaleEnd.
					Integer l=(Integer)ia.value;
					zooming=false;
					mapView.bRequireStrechZoom=true;
					scale=1f;
					mapView.setMapLevel(l.intValue());
					mapView.postInvalidate();
					try{
						sleep(20);
					}catch(Exception ex){
						ex.printStackTrace();
					}
					break;}
				case 9:{//多点缩小过程中
					Float f=(Float)ia.value;
					zooming=true;
					scale=f.floatValue();
					mapView.postInvalidate();
					// Uses 10 ms when the next entry is a code 7 frame, otherwise 30 ms.
					if(nextAction!=7){
						try{
							sleep(30);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}else{
						try{
							sleep(10);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
					break;}
				case 10:{//拖动惯性移动，延时逐渐增加
					Point pnt=(Point)ia.value;
					mapView.getController().setCenter( new GeoPoint((int) pnt.x,(int) pnt.y));
					mapView.postInvalidate();
					try{
						sleep(frameDelay);
						// Each successive drag frame waits 3 ms longer, so the glide slows down.
						frameDelay+=3;
					} catch (Exception ex){
						ex.printStackTrace();
					}
					break;}
				}
				

			}else{
				// Idle polling interval while the queue is empty.
				try{
					sleep(30);
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}
	}

	public void setFlag(boolean _running){
		running=_running;
	}
	
}
