/*
 * An abstract tree node that keeps a parent link and an ordered child list, identified by the id
 * from its base class, while subclasses supply the parent id and the display name. addChild links
 * a child only when the child's parent id equals this node's id, and it also sets the child's
 * back-reference, so both directions stay in step. Path names, ancestor lists and ancestry tests
 * climb upward through parent links, and subtree counting walks downward. Equality rests on the id
 * alone.
 */
package com.evtetec.util.tree;

import com.evtetec.module.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能设计: 树的Node. <br>
 */
public abstract class Node extends Entity implements Serializable {
	
    private static final long serialVersionUID = 1L;
	
	/**
	 * 父节点. <br>
	 */
	private Node parent;
	
	/**
	 * 子节点列表. <br>
	 */
	private List lstChildren = new ArrayList<Node>();

	/**
     * 功能描述: 设置节点的名称. <br>
     * @param nodeTxt
     */
	public void setNodeTxt(String nodeTxt){
		// The default only prints a notice, so subclasses that need a settable name override it.
		System.out.println("[com.evtetec.util.tree.Node][setNodeTxt(String)] 请覆盖实现此方法。");
	}
	
	/**
     * setParentId. <br>
     * @param parentId
     */
	public abstract void setParentId(String parentId);
	
	/**
	 * 获取父节点Id
	 * @return
	 */
    public abstract String getParentId();
	
	/**
     * setParent. <br>
     * @param parent
     */
	public void setParent(Node parent){
		this.parent = parent;
	}
	
	/**
     * getParent. <br>
     * @return
     */
	public Node getParent(){
		return this.parent;
	}
	
	/**
     * getChildren. <br>
     * @return
     */
	public List getChildren(){
		return this.lstChildren ;
	}
	
	/**
	 * addChild. <br>
	 * @param childNode
	 */
    public void addChild(Node childNode){
    	if(childNode == null ){
    		return;
    	}
    	// contains uses the id-based equals, so a different object with an id already present is
    	// ignored.
    	if( lstChildren.contains(childNode) ){
    		return;
    	}
    	
    	// Parent ID 与 Child ID的判断.
    	String id = getId();
    	// A child whose parent id doesn't match is dropped silently, for example this id "A" and
    	// child parent id "B". Any child is dropped when this node has no id.
    	if( id != null 
    		&& id.equals(childNode.getParentId()))
    	{
    		lstChildren.add(childNode);
            // 设置子节点的Parent.
            childNode.setParent(this);
    	}
	}
    
    /**
     * The recursion puts the farthest ancestor first. For R > A > this, A yields [R] and then A is
     * appended, giving [R, A]. A root returns an empty list.
     */
    public List getParents(){
    	List lst = new ArrayList();
    	if(parent != null ){
    		List lstParents = parent.getParents();
    		lst.addAll(lstParents);
    		
    		// 添加直接父节点.
    		lst.add(parent);
    	}
    	return lst;
    }
	
    boolean removeChild(Node childNode){
    	childNode.getSubCount();
    	// Removal matches by id through equals, and the parent link is cleared only when an entry
    	// was actually removed.
    	boolean isOk = lstChildren.remove(childNode); 
        if( isOk ){
        	childNode.setParent(null);
        }
        return isOk;
	}
	
	/**
	 * 功能描述: 获取节点的名称. <br>
	 * @return
	 */
	public abstract String getNodeName();
	
	/**
	 * 功能描述: 获取带分隔符的绝对路径名称. <br>
	 * @param splitMark 分隔符.
	 * @return
	 */
	public String getNodeName(String splitMark){
	    // 根节点的名称.自己的名称.
	    if(parent != null ){
	    	// For root "Org", child "Dept" and this node "Team" with mark "/", the result is
	    	// "Org/Dept/Team".
	    	return parent.getNodeName(splitMark) + splitMark + getNodeName();
	    }
	    return getNodeName();
	}
	
	/**
	 * 功能描述: 获取带分隔符的绝对路径名称. 在达到指定的目标父节点时停止. <br>
	 * @param splitMark
	 * @param endParentNode
	 * @return
	 */
	public String getNodeName(String splitMark, Node endParentNode){
        if( endParentNode == null ){
        	return getNodeName(splitMark);
        }
        return getNodeNameByEndNode(splitMark, endParentNode);
	}
    /**
     * The end node's own name is left out, so with end node "Org" the example gives "Dept/Team".
     * If the end node is not an ancestor, the walk runs up to the root.
     */
    private String getNodeNameByEndNode(String splitMark, Node endParentNode){
    	// 必须判断 parent 先.
        if( parent != null 
            && parent != endParentNode ){
        	// 进入此方法必须已经判断了目标父节点不为null. 
        	return  parent.getNodeNameByEndNode(splitMark, endParentNode) 
        	      + splitMark 
        	      + getNodeName();
        }
        return getNodeName();  // 根节点的名称.自己的名称.
 	}
	
	/**
	 * 
     * @param object
	 */
	public boolean equals(Object object) {
		
		if(object == null ){
			return Boolean.FALSE;
		}
		
	    if (object instanceof Node) {
	    	Node entity = (Node) object;
	    	// A node with a null id never equals anything, not even itself.
	    	if(entity.getId() != null){
	    		return entity.getId().equals(getId());
	    	}else{
	    		return Boolean.FALSE;
	    	}
        } else {
            return Boolean.FALSE;
        }
	}
	
	public int getSubCount() {
		return getSubCount(this);
	}
	
	/**
	 * Counts descendants, not the node itself: each child adds one, then its own descendants are
	 * added. If the node's id equals its own parent id, the count stops at the direct children,
	 * which prevents endless recursion on a node that names itself as parent.
	 */
	private int getSubCount(Node node) {
		
		List children = node.getChildren();
		
		int subNodeCount = children.size();
		int totalSubCount = subNodeCount;
		if ( subNodeCount > 0 ) {			
			for (int i=0; i<subNodeCount; i++) {				
	           Node n = (Node)children.get(i);
	           
	           if( node.getId().equals(node.getParentId()) ){
	        	   return totalSubCount;
	           }
	           
	           totalSubCount += getSubCount(n);
			}
		}
		
		return totalSubCount;
	}
	
	/**
	 * 功能描述: 判断是否是子节点. <br>
	 * 
	 * @param node
	 * @return 如果是子节点 返回 true. <br>
	 */
	public boolean isSubNode(Node node){
		if(node == null ){
			return false;
		}
		return isSubNode( node.getId() );
	}
	
	/**
	 * 功能描述: 判断是否是子节点. <br>
	 * 
	 * @param upNodeId
	 * @return
	 */
	public boolean isSubNode(String upNodeId){
		
		// A node counts as a sub node of itself. Otherwise the check climbs parent links until an
		// id matches or the root has been passed.
		if(getId().equals(upNodeId)){
			return true;
		}
		
		Node pNode = this.getParent();
		if(pNode != null ){
			if(pNode.isSubNode(upNodeId)){
				return true;
			}
		}
		return false;
	}
	
}
