/*
 * Int codes 0 to 3, one per kind of handler message, shared through an interface.
 */
package cn.calsato.baidu;

public interface MainHandlerConstant {
	/**
	 * 日志打印
	 */
	int PRINT = 0;

	/**
	 * 修改合成的文字
	 */
	int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
	
	/**
	 * 修改合成的文字
	 */
	int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
	
	/**
	 * 初始化成功
	 */
	int INIT_SUCCESS = 3;
}
