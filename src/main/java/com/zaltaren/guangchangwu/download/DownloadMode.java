/*
 * Names the three download modes, whose codes 1, 2 and 3 act as bitmasks over DownloadFlag values.
 * fromFlagSet ORs flag values into a code, and toFlagSet and hasFlag test those bits.
 */
package com.zaltaren.guangchangwu.download;

import java.util.EnumSet;
import java.util.Set;

/**
 * 下载模式
 * 
 *
 */
public enum DownloadMode {
	Cache(1),
	Download(2),
	CAndD(3);
	
	
	private int flags;
	public static DownloadMode fromCode(int code)
    {
    	if(code == 1)
    	{
    		return DownloadMode.Cache;
    	}
    	if(code == 2)
    	{
    		return DownloadMode.Download;
    	}
    	if(code == 3)
    	{
    		return DownloadMode.CAndD;
    	}
    	// Any other code falls back to Download, including 0 from an empty flag set.
    	return DownloadMode.Download;
    }
	
	
	public static DownloadMode fromFlagSet(Set<DownloadFlag> flagSet)
	{
		int code= 0;
		for (DownloadFlag flag : flagSet) {
			// Flags with values 1 and 2 give 1 | 2 = 3, which maps to CAndD.
			code |= flag.getValue();
		}
		return fromCode(code);
	}
	
	private DownloadMode(int flags)
	{
		this.flags = flags;
	}
	
	public long getFlags() {
		return flags;
	}	
	
	
	public boolean hasFlag(DownloadFlag flag)
	{
		int enquireFlag = flag.getValue();
		// Every bit of the flag must be present. A value of 2 matches CAndD (3 & 2 = 2) but not
		// Cache (1 & 2 = 0); a flag whose value is 0 would match every mode.
		if((flags & enquireFlag) == enquireFlag)
		{
			return true;
		}
		return false;
	}
	
	public EnumSet<DownloadFlag> toFlagSet()
	{
		EnumSet<DownloadFlag> flags = EnumSet.noneOf(DownloadFlag.class);
		for (DownloadFlag flag : DownloadFlag.values()) {
			int enquireFlag = flag.getValue();
			if((this.flags & enquireFlag) == enquireFlag)
			{
				flags.add(flag);
			}
		}
		return flags;
	}
}
