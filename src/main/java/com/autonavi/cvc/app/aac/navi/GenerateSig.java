/*
 * Runs a simulated drive along a route on a background thread. Each 200 ms tick moves a point 70
 * map units toward the next polyline vertex and reports position and heading to the simulator's
 * listener. It also tells the NaviSig owner about segment changes and distance prompts. Segment
 * index and remaining distance are written into SignalSimulator fields, so its getters follow
 * progress.
 */
package com.autonavi.cvc.app.aac.navi;

import android.graphics.Point;
import android.os.AsyncTask;

import com.autonavi.a.h;
import com.autonavi.cvc.app.aac.AsAAcBase;
import com.autonavi.cvc.app.aac.misc.AsProjection;
import com.autonavi.minimap.map.DPoint;
import com.autonavi.minimap.map.GeoPoint;

class GenerateSig extends AsyncTask<Object, Object, Object> {
	public static final int PROMPT_MASK_500 = 1;
	public static final int PROMPT_MASK_200 = 16;
	public static final int PROMPT_MASK_15 = 256;
	
	final SignalSimulator simulator; 
 	int mMoveStep = 70;
 	
 	GenerateSig(SignalSimulator s){
 		simulator = s; 
 	}

	/**
	 * Sums the straight-line lengths between consecutive vertices of one segment after projecting
	 * each with AsProjection.ToMeters, then truncates to int; a one-point segment gives 0.
	 */
	int CalcDis(int segidx) {
		h[] segs = simulator.mPath.a();
		int[] locs = segs[segidx].e();
		Point pre = new Point();
		pre.x = locs[0];
		pre.y = locs[1];
		Point cur = new Point();
		Point prem = new Point();
		Point curm = new Point();
		double tnormal = 0;
		for (int j = 1; j < locs.length / 2; j++) {
			cur.x = locs[j * 2];
			cur.y = locs[j * 2 + 1];
			prem = AsProjection.ToMeters(pre);
			curm = AsProjection.ToMeters(cur);
			double dx = prem.x - curm.x;
			double dy = prem.y - curm.y;
			tnormal += Math.sqrt(dx * dx + dy * dy);
			pre.x = cur.x;
			pre.y = cur.y;
		}
		return (int) tnormal;
	}

	@Override
	protected Object doInBackground(Object... params) {
		h[] segs = simulator.mPath.a();

		// u1o1之间的方向
		simulator.mSegidx = 0;
		int[] locs = segs[simulator.mSegidx].e();
		int idx = 1;		// 当前点
		int max = locs.length / 2;		// 总点数
		
		DPoint u1 = new DPoint(locs[0], locs[1]), o1 = new DPoint(locs[2],
				locs[3]);
		
		double alpha1 = AsAAcBase.getAngle(u1, o1), alpha2 = alpha1;
		
		GeoPoint pt = new GeoPoint();
	
		pt.x = (int) u1.x;
		pt.y = (int) u1.y;
		
		simulator.mSigCallback.OnSigLoc(simulator, pt, pt, (float) (alpha1 * 180 / Math.PI));
		
		simulator.mNaviSig.OnSig(pt, simulator.mSegidx, -1);
		
		Point pre = null,cur=null;
		
		int promptmask = 0; // 报到提示用 
		
		simulator.mDisleft = segs[simulator.mSegidx].c();

		simulator.mDisleft = CalcDis(simulator.mSegidx);

		// 信号生成过程
		while (!isCancelled()) {
			// mPause is set by Pause and Resume on another thread, and the task polls it once a
			// second.
			while(simulator.mPause)
			{
				try {
					Thread.sleep(1000);	// 1秒
				} catch (InterruptedException ex) {
					
				}		
			}
			
			// 下一次上报的方向, 转弯后的新方向延后一次生效
			double nextAlpha = alpha2;
			
			// After a vertex is reached, alpha2 holds the new heading and alpha1 the old one, so
			// the next tick skips movement and only reports the new heading at the vertex;
			// movement resumes once both match.
			if(alpha2 == alpha1){
				double dx = u1.x - o1.x,dy = u1.y - o1.y;
				double distance = Math.sqrt(dx * dx + dy * dy);
				
				pre = AsProjection.ToMeters(new Point((int) u1.x, (int) u1.y));
			
				 // 沿当前方向前进一步
				if (distance > mMoveStep * 2) {
					double xa = mMoveStep * Math.cos(alpha1), ya = mMoveStep
							* Math.sin(alpha1);
					u1.x += xa;
					u1.y += ya;
					cur = AsProjection.ToMeters(new Point((int) u1.x, (int) u1.y));
					alpha2 = alpha1;
				}
				else {
					u1.x = o1.x;
					u1.y = o1.y;
					
					cur = AsProjection.ToMeters(new Point((int) u1.x, (int) u1.y));
									
					idx++;
					
					// 下一段
					if (idx >= max) {
						simulator.mSegidx++;
						
						// 结束
						if (simulator.mSegidx >= segs.length)
							break;
						
						locs = segs[simulator.mSegidx].e();
						
						simulator.mDisleft = segs[simulator.mSegidx].c();

						simulator.mDisleft = CalcDis(simulator.mSegidx);
						
						max = locs.length / 2;
						
						idx = 0;
						
						promptmask = 0;		// 重置提示掩码
						
						pt.x = (int)u1.x;
						pt.y = (int)u1.y;
						simulator.mNaviSig.OnSig(pt, simulator.mSegidx, -1);
					}
					
					o1.x = locs[idx * 2];
					o1.y = locs[idx * 2 + 1];

					nextAlpha = AsAAcBase.getAngle(u1, o1);
				}
			}// end if(alpha2 == alpha1)
			

			pt.x = (int)u1.x;
			pt.y = (int)u1.y;
			
			double dx;
			
			dx = pre.x - cur.x;
			
			double dy = pre.y - cur.y;
			// 车继续走一个move step,剩余距离减一段
			double mov = Math.sqrt(dx*dx+dy*dy) * 0.9;		// 移动距离打9折
			
			simulator.mDisleft -= mov;
			
			// Each window is 10 wide, so a prompt fires only if a tick lands inside it, and only
			// once per segment because promptmask is reset on segment change; the last prompt
			// passes mDisleft minus 10, so 22 becomes 12.
			if((promptmask & PROMPT_MASK_500) == 0 && 
					simulator.mDisleft < 510 && simulator.mDisleft > 500){
					promptmask |= PROMPT_MASK_500;
					simulator.mNaviSig.OnSig(pt, simulator.mSegidx, 500);
			}else if((promptmask & PROMPT_MASK_200) == 0 && 
						simulator.mDisleft < 210 && simulator.mDisleft > 200){
					promptmask |= PROMPT_MASK_200;
					simulator.mNaviSig.OnSig(pt, simulator.mSegidx, 200);
			}else if((promptmask & PROMPT_MASK_15) == 0 && 
					simulator.mDisleft < 25 && simulator.mDisleft > 15){
				promptmask |= PROMPT_MASK_15;
				simulator.mNaviSig.OnSig(pt, simulator.mSegidx, (int) (simulator.mDisleft - 10));
			}
			
			// 产生信号
			simulator.mSigCallback.OnSigLoc(simulator, pt, pt, (float) (alpha2 * 180 / Math.PI));
			simulator.mSigCallback.OnSigLevel(simulator, 4); // 强信号
				
			try {
				Thread.sleep(200);
				// An interrupt from cancel(true) still rotates the headings, and the outer loop
				// then sees isCancelled and exits.
				alpha1 = alpha2;
				alpha2 = nextAlpha;
			} catch (InterruptedException e) {
				alpha1 = alpha2;
				alpha2 = nextAlpha;
				e.printStackTrace();
			}
		}// end while

		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// AsyncTask calls this only when doInBackground returns without being cancelled, so a run
		// ended by Stop skips it.
		simulator.mSigCallback.OnSigDisappear(simulator);
		simulator.mSegidx = 0;
		simulator.mDisleft = 0;
		// AsNavi treats a negative segment as the end of the run and calls stopSimulate.
		simulator.mNaviSig.OnSig(null, -1, 0);
	}

	@Override
	protected void onPreExecute() {
		simulator.mSigCallback.OnSigAppear(simulator);
	}
};
