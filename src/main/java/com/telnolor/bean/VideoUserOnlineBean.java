/*
 * Holds one online user's data: an online state, a user flag word, a VIP flag word, nickname, uid
 * and face index. Its compareTo ranks users so that an ascending sort puts higher-ranked users
 * first. CheckMisc looks at bits 0x40 then 0x20 of the user flag word, then CheckNobleVip,
 * CheckAgent on the 0xf00 part of the VIP word and CheckVip on its low four bits run in turn, and
 * the first nonzero result wins. Users equal on every check compare as 0.
 */
package com.telnolor.bean;

public class VideoUserOnlineBean implements Comparable{
	   private static final String TAG="com.telnolor.bean.VideoUserOnlineBean";
	   
	   /** 在线标识*/
	   private int onlineFlag;

		/** 用户标示位 */
		private int onlineUserFlag;
		/** 会员标示位 */
		private int onlineUserVipFlag;
		/** 昵称 */
		private String onlineUserNick;
		/** UID */
		private int onlineUserUid;
		/** 脸谱下标 */
		private int onlineUserFaceIndex;
		
		
		public int getOnlineFlag() {
			return onlineFlag;
		}
		public void setOnlineFlag(int onlineFlag) {
			this.onlineFlag = onlineFlag;
		}
		public int getOnlineUserFlag() {
			return onlineUserFlag;
		}
		public void setOnlineUserFlag(int onlineUserFlag) {
			this.onlineUserFlag = onlineUserFlag;
		}
		public int getOnlineUserVipFlag() {
			return onlineUserVipFlag;
		}
		public void setOnlineUserVipFlag(int onlineUserVipFlag) {
			this.onlineUserVipFlag = onlineUserVipFlag;
		}
		public String getOnlineUserNick() {
			return onlineUserNick;
		}
		public void setOnlineUserNick(String onlineUserNick) {
			this.onlineUserNick = onlineUserNick;
		}
		public int getOnlineUserUid() {
			return onlineUserUid;
		}
		public void setOnlineUserUid(int onlineUserUid) {
			this.onlineUserUid = onlineUserUid;
		}
		public int getOnlineUserFaceIndex() {
			return onlineUserFaceIndex;
		}
		public void setOnlineUserFaceIndex(int onlineUserFaceIndex) {
			this.onlineUserFaceIndex = onlineUserFaceIndex;
		}
		@Override
		public boolean equals(Object o) {
			// Identity equality from Object is kept and hashCode is not overridden, so compareTo
			// can return 0 for two distinct beans that equals treats as different.
			return super.equals(o); 
		}
		
		/* ordering flag (high->low):
	     * 
	     * MISC:
	     *      admin(0x40), agent(0x20).
	     *      
	     * NOBLE VIP.
	     *      
	     * AGENT:
	     *      agent user(256).
	     *      
	     * VIP:
	     *      vip mask(0xf).      
	     * */    
		@Override
		public int compareTo(Object another) {
			System.currentTimeMillis();
			// Comparable is raw, so an argument of any other type fails here with
			// ClassCastException; a null passes the cast.
			VideoUserOnlineBean a=(VideoUserOnlineBean)another;
			int result;
			// A null argument compares as equal instead of throwing.
			if(a==null)
				result=0;
			else if((result=CheckMisc(a))!=0){
				// Empty body: the condition already stored the check's result, so a nonzero value
				// skips the later checks and is returned as is.
				;
			}
			else if((result=CheckNobleVip(a))!=0){
				;
			}else if((result=CheckAgent(a))!=0){
				;
			}
			else if((result=CheckVip(a))!=0){
				;
			}
			else{
				result=0;
			}

			return result;
		}
		
		

	    //<管理员>
	    int CheckMisc(VideoUserOnlineBean a)
	    {
	    	int result=-1;
	    	
	    	// Bit 0x40 decides first: if only this user has it the result is -1, if only a has it
	    	// 1; flags 0x40 against 0x20 give -1, so the 0x40 holder sorts ahead.
	    	if((this.getOnlineUserFlag() & 0x40) <= (a.getOnlineUserFlag() & 0x40))
	    	{
	    	
	    		if ((a.getOnlineUserFlag() & 0x40) > (this.getOnlineUserFlag() & 0x40))
	    			result=1;
	    		
		        else
		        	if((this.getOnlineUserFlag() & 0x20)<=(a.getOnlineUserFlag() & 0x20))
		        		if ((a.getOnlineUserFlag() & 0x20) > (this.getOnlineUserFlag() & 0x20))
		        			result=1;
		        		else
		        			result=0;
		                	
	    	    
	    	    else{
	    		// Reached when both share the 0x40 bit but only this user has 0x20; 0x60 against
	    		// 0x40 gives -1.
	    		result=-1;
	    	    }
	    	    
	    	}else{
	    		
	    		result=-1;
	    		}
	    	
	    	return result;
	    }
	    
	    /**
	     * <p> 等级比较<br/>.
	     * 
	     * @param a  
	     *  
	     * @return , 第一个参数等级低返回负值,反之返回正值,等级相同返回0.
	     */
	    int CheckNobleVip(VideoUserOnlineBean a)
	    {
	    	int result=0;
	    	int vip1=(this.getOnlineUserVipFlag()&0x00f);
	    	int vip2=(a.getOnlineUserVipFlag()&0x00f);
	    	int flag1=(this.getOnlineUserVipFlag()& 0xf00);
	    	int flag2=(a.getOnlineUserVipFlag()&0xf00);
	    	if(vip1>=256&&vip1<=13&&vip2>=256&&vip2<=13){
	        
	    		if(vip1<vip2)
	    		result=-1;
	            else if(vip1>vip2)
	            	result=1;
	    	}else{
	    		result=0;
	    	}
	    	
	        return result;
	    }

	    int CheckAgent(VideoUserOnlineBean a)
	    {
	    	int result=0;
	    	// Only the value 256 (0x100) in the 0xf00 part counts; any other value there ranks the
	    	// same as none.
	    	int flag1=(this.getOnlineUserVipFlag() & 0xf00);
	    	int flag2=(a.getOnlineUserVipFlag() & 0xf00);
	    	// When exactly one side holds 256 it decides: this alone gives -1 and sorts first, a
	    	// alone gives 1; VIP words 0x105 against 0x00f give -1 before the VIP level is looked
	    	// at.
	    	if(flag1!=256||flag2!=256){
	    		
	    		if(flag1==256)
	    			result=-1;
	    		else if(flag2==256)
	    			result=1;
	    	}else{
	    		result=0;
	    	}
	    	return result;
	    }
	    
	    /**
	     * <p> VIP比较<br/>.
	     * 
	     * @param a : 关联所比较的记录对象.
	     *  
	     * @return 返回比较值,第一个参数等级低返回正值,反之返回负值,等级相同返回0.
	     */
	    int CheckVip(VideoUserOnlineBean a)
	    {
	    	int vip1=(this.getOnlineUserVipFlag()&0x00f);
	    	int vip2=(a.getOnlineUserVipFlag()&0x00f);
	        
	    	// A higher low-nibble VIP level sorts first: 0x5 against 0x3 gives -1, 0x3 against 0x5
	    	// gives 1, and equal levels give the 0 that compareTo returns as its final result.
	    	return vip1<vip2?1:vip1>vip2?-1:0;
	    }
		

}
