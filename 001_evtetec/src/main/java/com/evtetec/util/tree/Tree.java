/*
 * Builds a tree of Node objects from an unordered list and holds it, keeping an id-to-node map
 * beside the linked structure for lookup. init must run first. It fills the map, links each node
 * under the node named by its parent id, then picks the root by id and detaches it. Adding and
 * removing keep the map and the child lists in step, and a removal drops a whole subtree from the
 * map. The clip methods keep a chosen set of nodes, cut every other node from its parent's child
 * list, and replace the map with the kept set.
 */
package com.evtetec.util.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.log4j.Logger;

/**
 * 功能设计: 树. <br>
 */
public class Tree  implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 默认根节点ID. <br>
	 */
	public static final String ROOT_NODE_ID = "root_node_id";
	private static Logger logger = Logger.getLogger(Tree.class);
	
	/**
	 * 所有Node的集合. 方便查找. <br>
	 */
	private Map mapAllNodes;
	/**
	 * 当前Tree的根节点. <br>
	 */
	private Node rootNode;
	
	/**
	 * 功能描述: 构造方法. <br>
	 */
	Tree(){
		// mapAllNodes stays null until init runs, so init must come before any lookup, add or
		// remove.
		super();
	}
	
	/**
	 * 功能描述: 从节点列表构建树. <br>
	 * @param allNodes
	 */
	void init(List allNodes){
		init(allNodes, Tree.ROOT_NODE_ID);
	}
	
	/**
	 * 功能描述: 从节点列表构建树. <br>
	 * @param allNodes
	 * @param rootNodeId
	 */
	void init(List allNodes, String rootNodeId){
		
		// An empty or null list leaves an empty map and a null root, so later lookups return null.
		if(allNodes == null || allNodes.isEmpty()){
			mapAllNodes = new HashMap(0);
			logger.error("Failed to build tree: the node list is empty.");
			return;
		}
		
		if(rootNodeId == null){
			rootNodeId = Tree.ROOT_NODE_ID;
		}
		
		// Map存放所有节点.
		mapAllNodes = new HashMap(allNodes.size());
        // The map is filled in a full first pass so the second pass can find a parent listed after
        // its child. When ids repeat, the later node replaces the earlier one in the map.
        for (Iterator it = allNodes.iterator(); it.hasNext();) {
        	Node node = (Node)it.next();
        	mapAllNodes.put(node.getId(), node);
        }
		
		// 构建每个Node的子栏目. 
        for (Iterator it = allNodes.iterator(); it.hasNext();) {
        	Node node = (Node)it.next();
        	
        	// A node whose parent id is missing, blank or unknown gets no parent and stays only in
        	// the map.
        	Node parent = getNode( node.getParentId() );
        	if(parent != null){
        		parent.addChild( node );
        	}
        	
        }
        
        rootNode = getNode(rootNodeId);
        if(rootNode != null){
	        // 设置根节点的父节点为 null.
	        rootNode.setParent(null);
	        
	        // Clearing the parent id as well as the link gives the root a null getParentId.
	        // removeNode uses that to treat it as the top.
	        rootNode.setParentId(null);
        }else{
        	logger.error("Not exist root node that its id is '" + rootNodeId + "'.");
        }
	}
	
	/**
	 * 功能描述: 获取根节点. <br>
	 * @return
	 */
	public Node getRootNode(){
		return this.rootNode;
	}
	
	public Node getNode(String id){
		// Blank ids give null, and ids are trimmed before lookup, so " 12 " finds node "12".
		if(id == null 
		   || id.trim().length() == 0 )
		{
			return null;
		}
		id = id.trim();
		Object obj = mapAllNodes.get(id);
		if( obj != null ){
			return (Node)obj;
		}
		return null;
	}

	/**
     * addNode. <br>
     * @param node
     * @see 先检查内存中是否存在, 如果不存在再往里添加节点
     */
	public void addNode(Node node){
		if(node == null){
			if(logger.isDebugEnabled()){
				logger.debug("node is null.");
			}
			return;
		}
		String id = node.getId();
		// Duplicate ids are refused, so an existing node is never replaced.
		Object n = mapAllNodes.get(id);
		if(n != null ){
			if(logger.isDebugEnabled()){
				logger.debug("Can't allow to repeat put the node into the tree. id: " + id );
			}
			return;
		}
		
		String pid = node.getParentId();
		// The parent must already be in the map. A node whose parent is absent is logged and not
		// added at all.
		Node parentNode = (Node)mapAllNodes.get(pid);
		if(parentNode != null){
			parentNode.addChild(node);
			// 添加到Map.
			mapAllNodes.put(id, node);
			
			// 处理孩子.
			if( !node.getChildren().isEmpty() ){
				// Children already attached to the new node are registered one by one. Each passes
				// through addNode, where the parent's addChild does nothing because contains
				// already finds the child.
				List children = node.getChildren();
				int len = children.size();
				for(int i=0; i<len; i++){
					Node sub = (Node)children.get(i);
					addNode(sub);
				}
			}
		}else{
			logger.error("Can't get the parentNode from the tree. parentId: " + pid);
		}
	}
	
	/**
     * removeNode. <br>
     * @param nodeId
     */
	public Node removeNode(String nodeId){
		if(nodeId == null ){
			return null;
		}
		Node node = getNode(nodeId);
	    if(node == null){
	    	return node;
	    }
	    
		return removeNode(node);
	}
	
	/**
	 * 功能描述: 去掉节点. <br>
	 * @param node
	 */
	public Node removeNode(Node node){
		if(node == null){
			if(logger.isDebugEnabled()){
				logger.debug("node is null.");
			}
			return node;
		}
		
		String id = node.getId();
		if(id == null){
			logger.error("The node's id is null.");
			return node;
		}
	    Object n = getNode(id);
	    // 判断是否存在.
	    if(n == null){
	    	return node;
	    }
	    Node inNode = (Node)n;
	    
	    String pid = inNode.getParentId();
	    // A node with a null parent id, such as the root after init, has no parent list to leave,
	    // so only its map entries are removed.
	    if( pid == null ){
	    	// 移除自己和子节点.
	    	removeSelfAndSubNode(inNode);
	    	return inNode;
	    }
	    
	    Node parentNode = getNode(pid);
		if(parentNode != null){
			// The node is detached from its parent first, then its subtree ids leave the map. If
			// the parent cannot be found, the node stays both linked and mapped.
			boolean isOk = parentNode.removeChild(inNode);
	        // 移除自己和子节点.
	        removeSelfAndSubNode(inNode);
			if(isOk){
				if(logger.isDebugEnabled()){
					logger.debug("parentNode.removeChild: " 
						         + isOk 
						         + ", tree.remove: " 
						         + "id: " + inNode.getId() 
						         + " text: " + inNode.getNodeName() 
					);
				}
			}
		}else{
			logger.error("Can't get the parentNode by parentId: " + pid);
		}
		
		return inNode;
	}
	
	public List getAllNodes(){
		return getAllNodes(getRootNode());
	}
	
	/**
	 * 功能描述: 获取指定节点的所有子节点（包括自己）. <br>
	 * @param node
	 * @return
	 */
	public List getAllNodes(Node node) {
		if(node == null ){
			logger.error("the parameter node is null.");
			return null;
		}

		// A preorder walk with an explicit stack. Children are pushed last to first so the first
		// child is popped first. For root R with children A and B, where A has child C, the result
		// is [R, A, C, B].
		List lstNodes = new ArrayList(node.getSubCount());
		Stack s = new Stack();
		
		s.push(node);

		while (!s.empty()) {
			Node n = (Node) s.pop();
			lstNodes.add(n);

			List children = n.getChildren();
			if (children != null) {
				for (int i = children.size()-1; i >= 0; i--) {
					Node sn = (Node)children.get(i);
					
					s.push(sn);
				}
			}
		}
		
		return lstNodes;
	}
	
	/**
	 * 功能描述: 从指定的根节点开始裁减树. <br>
	 * @param newRootNode
	 */
	void clipTree(Node newRootNode){
		if(newRootNode == null ){
			return;
		}
		// Clipping to the current root changes nothing.
		if( rootNode.getId().equals(newRootNode.getId())){
			// 没有改变, 直接返回.
			return;
		}
    	// 获取所有的子节点.
    	Map childrenNodeContainer = new HashMap();
    	// The order matters: collect the new root and its descendants, cut every other node
    	// through the old map, and only then swap in the new map.
    	getAllChildrenNodes(childrenNodeContainer, newRootNode);
    	
    	// 裁减分支上的叶子节点.
    	clipBranchLeafNodes(childrenNodeContainer);
		
    	this.mapAllNodes = childrenNodeContainer;
    	rootNode = newRootNode;
		rootNode.setParent(null);
	}
	
	/**
     * @param lstLeafNodeIds
     * @param isIncludeChildren 是否包含子节点.
     */
	void clipTree(List lstLeafNodeIds, boolean isIncludeChildren){
		if( lstLeafNodeIds == null || lstLeafNodeIds.isEmpty() ){
			return;
		}
		
		// Each id is stored as both key and value so the Map form can be reused, and duplicate ids
		// collapse into one entry.
		Map mapLeafNodeIds = new HashMap(lstLeafNodeIds.size());
		for(Iterator it = lstLeafNodeIds.iterator(); it.hasNext() ; ){
			Object obj = it.next();
			mapLeafNodeIds.put(obj, obj);
		}
		
		clipTree(mapLeafNodeIds, isIncludeChildren);
	}
	
	/**
     * @param mapLeafNodeIds List中的ID存储到Map中的KEY.
     * @param isIncludeChildren 是否包含子节点.
     */
	void clipTree(Map mapLeafNodeIds, boolean isIncludeChildren){
		
		// 所有父节点.
		Map parentNodeContainer = new HashMap();
		
        if( isIncludeChildren ){
        	// 查找父节点的所有子节点.
			// 当前的节点ID也将会作为子节点被查询. 考虑到id相同的节点的node对象也是相同的,
			// 重复放入map时不进行处理, 逻辑上没有bug, 但效率会低点.
    		for(Iterator it = mapLeafNodeIds.keySet().iterator(); it.hasNext() ; ){
    			String nodeId = (String)it.next();
        		Node n = (Node)this.mapAllNodes.get(nodeId);
        		if(n == null ){
        			continue;
        		}
        		
        		// Each listed node keeps its whole chain of ancestors, so it stays reachable from
        		// the root. Here its whole subtree is kept as well.
        		getAllParentNodes(parentNodeContainer, n);
        		
        		// 获取所有的子节点.
        		if( !n.getChildren().isEmpty() ){
        			getAllChildrenNodes(parentNodeContainer, n);
        		}
    		}
        }else{
    		for(Iterator it = mapLeafNodeIds.keySet().iterator(); it.hasNext() ; ){
    			String nodeId = (String)it.next();
        		Node n = (Node)this.mapAllNodes.get(nodeId);
        		if(n == null ){
        			continue;
        		}
        		// Only the listed nodes and their ancestors survive, and their descendants are
        		// cut.
        		getAllParentNodes(parentNodeContainer, n);
    		}
        }
        
        // 裁减分支上的叶子节点.
		clipBranchLeafNodes(parentNodeContainer);
		
		// 设置最新的Map集合对象.
		this.mapAllNodes = parentNodeContainer;
	}
	
    /**
     * 把当前的节点, 所有的子节点都保存到childrenNodeContainer中.
     * 
     * @param childrenNodeContainer
     * @param node
     */
    private void getAllChildrenNodes(Map childrenNodeContainer, Node node){

    	// 自己.
    	childrenNodeContainer.put(node.getId(), node);
    	
    	List children = node.getChildren();
		if( children.isEmpty() ){
			// 已经是叶子节点.
			return;
		}
		// 递归循环所有的子节点.
		for(Iterator it = children.iterator(); it.hasNext();){
			Node n = (Node)it.next();
			getAllChildrenNodes(childrenNodeContainer, n);
		}
    }
    
    /**
     * 把递归的所有父节点(包括自己), 都保存到parentNodeContainer中.
     * 
     * @param parentNodeContainer
     * @param node
     */
    private void getAllParentNodes(Map parentNodeContainer, Node node){

    	// 如果存在父节点, 递归获取父节点.
    	if( node.getParent() != null ){
    		
    		// A node that names itself as parent ends the climb and is not stored.
    		if(node.getId().equals(node.getParentId())){
    			return;
    		}
       		getAllParentNodes(parentNodeContainer, node.getParent());
    	}
    	
    	// 保存自己.
    	parentNodeContainer.put(node.getId(), node);
    }
	
    /**
     * @param savedMapNodes 保留下来的节点列表.
     */
    private void clipBranchLeafNodes(Map savedMapNodes){
    	// 判断所有的节点, 是否存在于保留的节点中.
		for(Iterator it = this.mapAllNodes.keySet().iterator(); it.hasNext();){
			String nodeId = (String)it.next();
			
			Node n = (Node)this.mapAllNodes.get(nodeId);
			if(!savedMapNodes.containsKey(nodeId)){
				Node pn = n.getParent();
				if(pn != null ){
					pn.removeChild(n);
				}
			}
		}
    }
    
    /**
     * 移除自己和所有的子节点.
     * 
     * @param node
     */
    private void removeSelfAndSubNode(Node node) {
    	// The ids of the node and all its descendants leave the map, while the nodes' own child
    	// lists are left as they are.
    	List lstSelfAndSubNodes = getAllNodes(node);
    	for(Iterator it = lstSelfAndSubNodes.iterator(); it.hasNext() ; ){
            Node tmpNode = (Node)it.next();
            
            // 移除Map集合中的数据.
            if( tmpNode.getId() != null ){
            	this.mapAllNodes.remove(tmpNode.getId());
            }
    	}
    }
    
}
