/*
 * Paints a character card from a UserCard onto a black canvas: portrait under a quality frame,
 * names, element icon, a top-right value, a wrapped description, five base stats, the skill block,
 * acquisition text and an evolution list. Every image is read from the app assets through asset(),
 * so each draw decodes them all again. Positions are fixed pixels for a 308 by 1500 view, and
 * below the skill description a running Height pushes later sections down. One catch wraps the
 * whole body, so a missing asset ends that draw early.
 */
package com.galbenix.livechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;

class UserCardImage extends View{
	Context myContext;
	UserCard myUserCard;
	
	boolean isOver = false;

	/**
	 * Leaves myContext and myUserCard unset, and onDraw reads both, so cards meant to be drawn
	 * come from the two-argument constructor.
	 */
	public UserCardImage(Context context) {
		super(context);
	}
	
	public UserCardImage(Context context,UserCard uc){
		super(context);
		myContext = context;
		myUserCard = uc;
		isOver = false;
		// The size is given in pixels, not dp, to match the fixed pixel coordinates used in
		// onDraw.
		LinearLayout.LayoutParams Params=new LinearLayout.LayoutParams(308, 1500);
		this.setLayoutParams(Params);
		
	}
	@Override     
    protected void onDraw(Canvas canvas) {     
         super.onDraw(canvas);  
         canvas.drawColor(Color.BLACK);
         try {
        	 //画人物
        	 Bitmap touxiang = asset("Card/"+myUserCard.key+".jpg");
        	
        	 // quality must be a decimal integer string, because parseInt's NumberFormatException
        	 // is not caught below. Values outside 1 to 5 leave bgPath empty.
        	 int xing =Integer.parseInt(myUserCard.quality);
        	 String bgPath="";
        	 switch (xing) {
				case 1:
					bgPath="CardFramework/card1.png";
					break;
				case 2:
					bgPath="CardFramework/card2.png";
					break;
				case 3:
					bgPath="CardFramework/card3.png";
					break;
				case 4:
					bgPath="CardFramework/card4.png";
					break;
				case 5:
					bgPath="CardFramework/card5.png";
					break;
			}
        	Bitmap bg =asset(bgPath);
        	// The portrait is drawn first, so the frame drawn at the origin is painted on top of
        	// it.
        	canvas.drawBitmap(touxiang, 17, 30, null);
        	canvas.drawBitmap(bg, 0, 0, null);
        	
        	 Paint paintNameS = new Paint();
     		paintNameS.setColor(Color.WHITE);
     		paintNameS.setTextSize(20);
     		canvas.drawText(myUserCard.names,10, 30, paintNameS);
     		
        	 Paint paintName = new Paint();
      		paintName.setColor(Color.WHITE);
      		paintName.setTextSize(20);
      		int nameCenter=0;
      		// The start x moves 8 pixels left for each extra character, 135 minus 8 times (length
      		// minus 1), so a 4-character name starts at 111. Names of length 0 or longer than 6
      		// keep x at 0.
      		switch (myUserCard.name.length()) {
				case 1:
					 nameCenter = 135;
					break;
				case 2:
					 nameCenter = 127;
					break;
				case 3:
					 nameCenter = 119;
					break;
				case 4:
					 nameCenter = 111;
					break;
				case 5:
					 nameCenter = 103;
					break;
				case 6:
					 nameCenter = 95;
					break;
			}
      		canvas.drawText(myUserCard.name,nameCenter, 280, paintName);
        
      		//画属性
      		int xi = Integer.parseInt(myUserCard.attribute);
       	 	String xiStr="";
       	 	switch (xi) {
	       	 	case 1:
	       	 		xiStr="CardFramework/FireBig.png";
				break;
	       	 	case 2:
	       	 		xiStr="CardFramework/ThunderBig.png";
	       	 		break;
	       	 	case 3:
	       	 		xiStr="CardFramework/WaterBig.png";
	       	 		break;
	       	 	case 4:
	       	 		xiStr="CardFramework/LightBig.png";
	       	 		break;
	       	 	case 5:
	       	 		xiStr="CardFramework/NathuralBig.png";
	       	 		break;
       	 	}
       	 	Bitmap bitXi =asset(xiStr);
       	 	canvas.drawBitmap(bitXi, 230, 363, null);
       	 	
       	 	Paint lingdaoli = new Paint();
       	 	lingdaoli.setColor(Color.WHITE);
       	 	lingdaoli.setTextSize(20);
	        canvas.drawText(myUserCard.mp,253, 28, lingdaoli);
	        
	        //画介绍
	        Paint jiashao = new Paint();
	        jiashao.setColor(Color.BLACK);
	        jiashao.setTextSize(18);
	        int sizeMun=14;//14个一行
	        int infoLength = myUserCard.info.length();
	        // The line count is length / 14 rounded down, plus one, so 30 characters give 3 lines
	        // of 14, 14 and 2. At an exact multiple such as 28, the last pass draws an empty
	        // string.
	        int size =(infoLength-infoLength%sizeMun)/sizeMun+1;
	        // Lines step 25 pixels down from y 320. The last one runs to the end of the text, and
	        // the others are fixed 14-character slices.
	        for(int i=0;i<size;i++){
	        	if(i== size-1){
	        		String line = myUserCard.info.substring(i*sizeMun, infoLength);
	        		canvas.drawText(line, 25, i*25+320, jiashao);
	        	}else{
	        		String line = myUserCard.info.substring(i*sizeMun, i*sizeMun+sizeMun);
	        		canvas.drawText(line, 25, i*25+320, jiashao);
	        	}
	        	
	        }

	        //画属性
	        Paint shuxing = new Paint();
	        shuxing.setColor(Color.WHITE);
	        shuxing.setTextSize(30);
	        // One paint at size 30 serves the five stat lines, spaced 40 pixels apart from y 480,
	        // and it is reused for the skill name further down.
	        canvas.drawText("生命："+myUserCard.basichp,0, 480, shuxing);
	        canvas.drawText("攻击："+myUserCard.basicatt,0, 520, shuxing);
	        canvas.drawText("防御："+myUserCard.basicdef,0, 560, shuxing);
	        canvas.drawText("敏捷："+myUserCard.basicdex,0, 600, shuxing);
	        canvas.drawText("幸运："+myUserCard.basicluc,0, 640, shuxing);
	       
	        //画技能
	        Bitmap jineng =asset("AllSkillIcon/"+myUserCard.myUserSkill.icon+"a.png");
        	canvas.drawBitmap(jineng, 6, 676, null);
        	Bitmap jinengBg =asset("CardFramework/buffg.png");
        	canvas.drawBitmap(jinengBg, 0, 670, null);
        	canvas.drawText(myUserCard.myUserSkill.name,70, 710, shuxing);
	        Paint lingque = new Paint();
	        lingque.setColor(Color.parseColor("#ff9000"));
	        lingque.setTextSize(24);
	        canvas.drawText("冷却时间："+myUserCard.myUserSkill.sikllcd+"回合",0, 760, lingque);
	        
	        //画技能注释
	        int Height=810;
	        Paint jinengzhushi = new Paint();
	        jinengzhushi.setColor(Color.parseColor("#ffff00"));
	        jinengzhushi.setTextSize(28);
	        int sizeMunJn=11;
	        int descLength = myUserCard.myUserSkill.desc.length();
	        // Uses the same wrapping as the description, with 11 characters a line and 40-pixel
	        // steps from y 810.
	        int sizeJn =(descLength-descLength%sizeMunJn)/sizeMunJn+1;
	        for(int i=0;i<sizeJn;i++){
	        	if(i== sizeJn-1){
	        		String line = myUserCard.myUserSkill.desc.substring(i*sizeMunJn, descLength);
	        		canvas.drawText(line, 0, i*40+810, jinengzhushi);
	        	}else{
	        		String line = myUserCard.myUserSkill.desc.substring(i*sizeMunJn, i*sizeMunJn+sizeMunJn);
	        		canvas.drawText(line, 0, i*40+810, jinengzhushi);
	        	}
	        	
	        }
	        // Height becomes the y just past the skill text. A 25-character description gives 3
	        // lines, so 810 + 3 * 40 = 930, and the acquisition text then starts at 960.
	        Height = Height+sizeJn*40;
	        
	      //画“该人物获得方式”
	        Paint huode = new Paint();
	        huode.setColor(Color.parseColor("#00ffff"));
	        huode.setTextSize(28);
	        int sizeMunHd=12;
	        int fromLength = myUserCard.from.length();
	        int sizeHd =(fromLength-fromLength%sizeMunHd)/sizeMunHd+1;
	        for(int i=0;i<sizeHd;i++){
	        	if(i== sizeHd-1){
	        		String line = myUserCard.from.substring(i*sizeMunHd, fromLength);
	        		canvas.drawText(line, 0, Height+30+i*40, huode);
	        	}else{
	        		String line = myUserCard.from.substring(i*sizeMunHd, i*sizeMunHd+sizeMunHd);
	        		canvas.drawText(line, 0, Height+30+i*40, huode);
	        	}
	        	
	        }
	        // Moves Height past the acquisition block, including its 30-pixel top gap, so the
	        // evolution list starts 40 pixels below the new Height.
	        Height += sizeHd*40+30;
	        
	        //画“该人物进化路线”
	        Paint jinhua = new Paint();
	        jinhua.setColor(Color.parseColor("#009900"));
	        jinhua.setTextSize(30);
	        Paint jinhua2 = new Paint();
	        jinhua2.setColor(Color.parseColor("#ffffff"));
	        jinhua2.setTextSize(28);
	        // Drops the first and last character of froms, splits on a double quote followed by a
	        // comma, and then takes the text after the first colon of each piece. Every piece must
	        // contain a colon.
	        String fromsText = myUserCard.froms.substring(1, myUserCard.froms.length()-1);
	        String[] jinhuaList = fromsText.split("\",");
	        int drawn=0;
	        for(int i=0;i<jinhuaList.length;i++){
	        	String stage = jinhuaList[i].split(":")[1];
	        	// Only values longer than two characters are drawn, without their first character.
	        	// drawn counts drawn lines only, so skipped entries leave no gap; the first drawn
	        	// line is green.
	        	if(stage.length()>2){
	        		stage=stage.substring(1);
		        	if(drawn==0){
		        		canvas.drawText(stage, 0, Height+40+drawn*40, jinhua);
		        	}else{
		        		canvas.drawText(stage, 0, Height+40+drawn*40, jinhua2);
		        	}
		        	drawn++;
	        	}
	        	
	        }
	        
        } catch (IOException e) {
			e.printStackTrace();
		}
         canvas.save(Canvas.ALL_SAVE_FLAG);  
         canvas.restore();  
    } 

	/**
	 * Decodes one image from the assets and closes its stream.
	 */
	private Bitmap asset(String path) throws IOException {
		InputStream in = myContext.getAssets().open(path);
		try {
			// decodeStream returns null for data it cannot decode. The finally closes the stream
			// whether decoding returns or throws.
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

}
