package com.evtetec.util.tree;

import com.evtetec.util.DeepCloneObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 功能设计: 树的创建工厂. <br>
 */
public class TreeFactory {
	
	/**
	 * 功能描述: 根据节点列表构建树. <br>
	 * @param allNodes 无序的Node数组.
	 * @return
	 */
	public static Tree buildTree(List allNodes) {
		Tree tree = new Tree();
		tree.init(allNodes);
		return tree;
	}
	
	/**
	 * 功能描述: 根据节点列表构建树. <br>
	 * @param allNodes 无序的Node数组.
	 * @param rootNodeId
	 * @return
	 */
	public static Tree buildTree(List allNodes, String rootNodeId) {
		Tree tree = new Tree();
		tree.init(allNodes, rootNodeId);
		return tree;
	}
	
	/**
	 * 功能描述: 拷贝现有树. <br>
	 * @param tree 
	 * @return 如果现有树不为null, 返回新克隆的树.
	 */
	public static Tree cloneTree(Tree tree){
		if(tree == null){
			return null;
		}
		Tree clonedTree = null;
		try {
			// Deep copy through Java serialization, so the copy shares no nodes with the original
			// and every node subclass must be Serializable. On failure the stack trace is printed
			// and null is returned.
			clonedTree = (Tree)DeepCloneObject.clone(tree);
		} catch (IOException ioEx) {
			ioEx.printStackTrace();
		} catch (ClassNotFoundException cnfEx) {
			cnfEx.printStackTrace();
		}
		return clonedTree;
	}
	
	/**
	 * 功能描述: 从指定的根节点开始裁减树.
	 * @param tree
	 * @param nodeId  新的根节点ID.
	 */
	public static void clipTree(Tree tree, String nodeId){
		if(tree == null ){
			return;
		}
		// nodeId must be non-null. An unknown id yields a null root, which clipTree ignores,
		// leaving the tree unchanged.
		Node newRootNode = tree.getNode(nodeId.trim());
		
		// Tree实现类中完成. 
		tree.clipTree(newRootNode);
	}
	
	/**
	 * 功能描述: 从指定的根节点开始裁减树.
	 * @param tree
	 * @param newRootNode
	 */
	public static void clipTree(Tree tree, Node newRootNode){
		if(tree == null ){
			return;
		}
		// Tree实现类中完成. 
		tree.clipTree(newRootNode);
	}
	
	/**
     * @param tree
     * @param lstLeafNodeIds
     */
	public static void clipTree(Tree tree, List lstLeafNodeIds){
		if(tree == null ){
			return;
		}
		// Keeps the listed nodes, their ancestors and their subtrees. The WithoutChildren variants
		// keep only the nodes and their ancestors.
		boolean isIncludeChildren = Boolean.TRUE;
		tree.clipTree(lstLeafNodeIds, isIncludeChildren);
	}
	
	/**
	 * 将所有子节点移除.
	 * 
     * @param tree
     * @param lstLeafNodeIds
     */
	public static void clipTreeWithoutChildren(Tree tree, List lstLeafNodeIds){
		if(tree == null ){
			return;
		}
		boolean isIncludeChildren = Boolean.FALSE;
		tree.clipTree(lstLeafNodeIds, isIncludeChildren);
	}
	
	/**
     * 根据mapLeafNodeIds设置的节点进行裁减.
     * 
     * @param tree
     * @param mapLeafNodeIds
     */
	public static void clipTree(Tree tree, Map mapLeafNodeIds){
		if(tree == null ){
			return;
		}
		// Keys are the ids as Strings. Values are never read.
		boolean isIncludeChildren = Boolean.TRUE;
		tree.clipTree(mapLeafNodeIds, isIncludeChildren);
	}
	
	/**
	 * 将所有子节点移除.
	 * 
     * @param tree
     * @param mapLeafNodeIds  id对象作为key与value.
     */
	public static void clipTreeWithoutChildren(Tree tree, Map mapLeafNodeIds){
		if(tree == null ){
			return;
		}
		boolean isIncludeChildren = Boolean.FALSE;
		tree.clipTree(mapLeafNodeIds, isIncludeChildren);
	}
	
}
