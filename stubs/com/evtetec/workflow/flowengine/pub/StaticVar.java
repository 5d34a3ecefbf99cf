package com.evtetec.workflow.flowengine.pub;

/**
 * Stand-in for the maker's platform: constants of the old workflow engine: the restart switch shown to the flow
 * designer and the engine's message texts.
 */
public class StaticVar {

	/** Whether a flow may be restarted; this stand-in runs no flows. */
	public static boolean FlowReStart = false;

	private static final StaticVar INSTANCE = new StaticVar();

	public static StaticVar getInstance() {
		return INSTANCE;
	}

	/** "Save failed" */
	public String WF_00181() {
		return "保存失败！";
	}

	/** "Saved" */
	public String WF_00197() {
		return "保存成功！";
	}
}
