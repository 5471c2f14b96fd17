package unnamed;

/**
 * 空间控制WhatEvent监听
 */
public interface WhatListener
{
	/**
	 * 数值改变时回调
	 * 
	 * @param what
	 *            回调内容
	 * @param code
	 *            状态
	 */
	void onValueChanged(int what, int code);
}
