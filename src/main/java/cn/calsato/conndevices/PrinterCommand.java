package cn.calsato.conndevices;

/**
 * Selects the printer command set a device speaks.
 */
public enum PrinterCommand {
	/* Mark 品牌 */
	ESC,TSC
}
