-- HZDesigner designer tables (MariaDB, lower_case_table_names=1). Columns as the built code's SQL and VOs name them.

-- modules (applications); F2 = lock holder
CREATE TABLE TS_HORIZON_MODULE (
  ID varchar(32) NOT NULL PRIMARY KEY, ROWVERSION int, APP_NAME varchar(200), F0 varchar(200), DATASORTID int,
  DESCRIPTION varchar(1000), CREATOR varchar(100), CREATETIME varchar(30), UPDATETIME varchar(30),
  F1 varchar(200), F2 varchar(200)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- module <-> design object (APP_TYPE = owning table name)
CREATE TABLE TSR_HORIZON_MODULE_DESIGN (
  ID varchar(32) NOT NULL PRIMARY KEY, APPID varchar(32), APP_TYPE varchar(50), TYPEID varchar(32)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- owner departments of a module
CREATE TABLE TSR_HORIZON_MODULE_DEPT (
  ID varchar(32) NOT NULL PRIMARY KEY, APPID varchar(32), DEPTID varchar(32), DEPTNAME varchar(200)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- module administrators
CREATE TABLE TSR_HORIZON_MODULE_ADMIN (
  ID varchar(32) NOT NULL PRIMARY KEY, APPID varchar(32), USERID varchar(32), USERNAME varchar(200)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- tenants a module is shared with
CREATE TABLE TSR_HORIZON_MODULE_SHARE (
  ID varchar(32) NOT NULL PRIMARY KEY, APPID varchar(32), TENANTCODE varchar(100), TENANTNAME varchar(200)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- per-user designer preferences
CREATE TABLE TS_HORIZON_DESIGNER_OPT (
  ID varchar(32) NOT NULL PRIMARY KEY, USERID varchar(32), USERNAME varchar(200), ANIMALACTIVE varchar(50),
  CREATETIME varchar(30), UPDATETIME varchar(30),
  F0 varchar(500), F1 varchar(500), F2 varchar(500), F3 varchar(500), F4 varchar(500)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- designed tables
CREATE TABLE TF_HORIZON_TABLE (
  ID varchar(32) NOT NULL PRIMARY KEY, TABLENAME varchar(100), TABLE_NAME varchar(200), TABLE_TYPE int,
  NOTE varchar(1000), ISTHIRDDB int, DBIDENTIFIER varchar(100)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- fields of a designed table
CREATE TABLE TF_HORIZON_TABLE_FIELD (
  ID varchar(32) NOT NULL PRIMARY KEY, TABLEID varchar(32), FIELDNAME varchar(100), DATATYPE int, ISREALFIELD int,
  LENGTH int, FIELD_NAME varchar(200), INPUTTYPE int, NOTE varchar(1000), DICTID varchar(100), ALLOWNULL int,
  FIELD_ORDER int, SELECTTYPE int, DEFAULTVALUE text, DICTNAME varchar(200), DOCCODERULE varchar(100),
  ONCLICK text, ONCHANGE text, ONBLUR text, ALLOWNEWVALUE int, SIGNFLAG int, ENCRYPTFLAG int, DICTLIST text,
  SIERALTYPE int, TXTLINENUM int, ISDEFRELATION int, RFIELDID varchar(32), RFIELDNAME varchar(255),
  FIELDDBSOURCE varchar(1000), SQLVALUE text,
  F0 varchar(500), F1 varchar(500), F2 varchar(500), F3 varchar(500), F4 varchar(500)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- counter for e-designer table names (ID = 'TableMaxNo')
CREATE TABLE TF_HORIZON_TABLE_MAXIMUM (
  ID varchar(32) NOT NULL PRIMARY KEY, MAXNO int
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- serial-number formats
CREATE TABLE TF_HORIZON_NUMBER_FORMAT (
  ID varchar(32) NOT NULL PRIMARY KEY, SERIAL_NO varchar(100), SERIAL_NAME varchar(200), SERIAL_STYLE varchar(500),
  SERIALLENGTH int, NOTE varchar(1000), TABLENAME varchar(100)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- multi-table relation definitions
CREATE TABLE TF_HORIZON_FORM_MRTABLE (
  ID varchar(32) NOT NULL PRIMARY KEY, RELATION_TITLE varchar(200), TABLENAME varchar(100), RTABLE_NAME varchar(100),
  SUBTABLE_NAME varchar(100), MRFIELD varchar(100), SUBRFIELD varchar(100), MPKFIELD varchar(100),
  SUBPKFIELD varchar(100), NOTE varchar(1000),
  F0 varchar(500), F1 varchar(500), F2 varchar(500), F3 varchar(500), F4 varchar(500)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- catalogue of input/display types (HZ01...)
CREATE TABLE TF_HORIZON_DISPLAY_TYPE (
  ID varchar(32) NOT NULL PRIMARY KEY, NAME varchar(200), ORDERNO int
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- data dictionary (root: PARENT_ID = 'root_node_id')
CREATE TABLE TS_HORIZON_DICTIONARY (
  ID varchar(32) NOT NULL PRIMARY KEY, PARENT_ID varchar(32), DICT_NAME varchar(200), DICT_TYPE varchar(20),
  DICT_CODE varchar(100), DICT_VALUE varchar(500), DICT_PINYIN varchar(500), DICT_JIANPIN varchar(200),
  IS_CATEGORY varchar(10), ACTIVE int, ORDER_NO int, DICT_SQL text
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- default (HTML/classic) forms
CREATE TABLE TF_HORIZON_FORM (
  ID varchar(32) NOT NULL PRIMARY KEY, TABLEID varchar(32), FORM_NAME varchar(200), FORM_NO varchar(100), USEHTML int,
  ISSUBFORM int DEFAULT 0, ISFLOW int, OPENPATH varchar(32), ISSAVELOCAL int DEFAULT 0, JSSCRIPT longtext,
  NOTE varchar(1000), ROWVERSION int, SAVEXSL int, HTMLCODE longtext
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- graphic (absolute-layout) forms; BACKPIC holds the picture as hex text
CREATE TABLE TF_HORIZON_FORM_GRAPHICS (
  ID varchar(32) NOT NULL PRIMARY KEY, FLOWFORMNO varchar(100), FLOWFORMNAME varchar(200), TABLEID varchar(32),
  TABLENAME varchar(100), WIDTH int, HEIGHT int, FILENAME varchar(500), NOTE varchar(1000), PRINTSTYLE int,
  SERVERPATH varchar(500), ISFLOW int, JSSCRIPT longtext, ISSAVELOCAL int DEFAULT 0, ISSUBFORM int DEFAULT 0,
  OPENPATH varchar(32), BACKPIC longblob
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- field boxes placed on a graphic form
CREATE TABLE TF_HORIZON_FORM_GRAPHICS_DIV (
  ID varchar(32) NOT NULL PRIMARY KEY, FIELDNO varchar(100), FLOWFORMID varchar(32), DIVNAME varchar(200),
  DIVTOP int, DIVLEFT int, WIDTH int, HEIGHT int, NOTE varchar(1000), FIELDID varchar(32),
  TABLESQL text, TABLESTYLE text, TABLEROWNUM int
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- form bodies (DATA_TYPE HTML/XML/XSL/MAPXML/CNHTML)
CREATE TABLE TF_HORIZON_FORM_HTML (
  ID varchar(32) NOT NULL PRIMARY KEY, FORMID varchar(32), DATA_TYPE varchar(20), HTMLCODE longblob
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- per-form overrides of field properties
CREATE TABLE TF_HORIZON_FORM_FIELD (
  ID varchar(32) NOT NULL PRIMARY KEY, FORMID varchar(32), FIELDID varchar(32), FIELD_NAME varchar(200), INPUTTYPE int,
  NOTE varchar(1000), DICTID varchar(100), ALLOWNULL int, FIELD_ORDER int, SELECTTYPE int, DEFAULTVALUE text,
  DICTNAME varchar(200), DOCCODERULE varchar(100), ONCLICK text, ONCHANGE text, ONBLUR text, ALLOWNEWVALUE int,
  SIGNFLAG int, ENCRYPTFLAG int, DICTLIST text, SIERALTYPE int, TXTLINENUM int, ISDEFRELATION int,
  RFIELDID varchar(32), RFIELDNAME varchar(255), FIELDDBSOURCE varchar(1000), SQLVALUE text,
  F0 varchar(500), F1 varchar(500), F2 varchar(500), F3 varchar(500), F4 varchar(500)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- fields a form uses and their mode (MAP_MODE e.g. 0010000000)
CREATE TABLE TFR_HORIZON_FIELD_FORM (
  ID varchar(32) NOT NULL PRIMARY KEY, FORMID varchar(32), TABLEID varchar(32), FIELDID varchar(32), MAP_MODE varchar(20)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- a form's related (joined) tables
CREATE TABLE TFR_HORIZON_FORM_TABLE (
  ID varchar(32) NOT NULL PRIMARY KEY, FORMID varchar(32), TABLEID varchar(32), RTABLENAME varchar(100), RFIELDNAME varchar(100)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- main form -> sub-form links
CREATE TABLE TFR_HORIZON_FORM_SUB (
  ID varchar(32) NOT NULL PRIMARY KEY, FORMID varchar(32), SUBFORMID varchar(32)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- form buttons
CREATE TABLE TF_HORIZON_FORM_BUTTON (
  ID varchar(32) NOT NULL PRIMARY KEY, TABLEID varchar(32), FORMID varchar(32), FUNC text, SCRIPT text, BUTTON_ORDER int,
  BUTTON_NAME varchar(200), BUTTON_LINK varchar(1000), BUTTON_TYPE int, BUTTON_HTML text, BUTTON_ICON varchar(500),
  ROWVERSION int
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- event scripts of forms and flows (OBJID = form or flow id; flow events take ID from the flow XML)
CREATE TABLE TS_HORIZON_EVENT (
  ID varchar(100) NOT NULL PRIMARY KEY, OBJTYPE varchar(50), OBJID varchar(100), EVENTNAME varchar(200), NOTE varchar(1000),
  EVENTTYPE varchar(100), EVENTCODE longtext
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- form statics ('|'-separated field keys)
CREATE TABLE TF_HORIZON_FORM_STATIC (
  ID varchar(32) NOT NULL PRIMARY KEY, FORMID varchar(32), STATIC_NAME varchar(200), TABLEID varchar(32), ISFLOW int,
  EDITFIELD text, CHECKFIELD text, READFIELD text, HIDDENFIELD text
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- named field-permission sets of a form (TABLENAME only joined on by the export-all SQL)
CREATE TABLE TF_HORIZON_WORKFORM_FIELDAUTH (
  ID varchar(32) NOT NULL PRIMARY KEY, FORMID varchar(32), TABLEID varchar(32), TABLENAME varchar(100),
  AUTH_NAME varchar(200), AUTH_CODE varchar(100), AUTHFLAG varchar(10),
  EDITFIELD text, CHECKFIELD text, READFIELD text, HIDDENFIELD text
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- GForm extend fields (written)
CREATE TABLE TF_HORIZON_FIELD_EXTEND (
  ID varchar(32) NOT NULL PRIMARY KEY, FIELDID varchar(32), FORMID varchar(32), INPUTTYPE int, FIELDNAME varchar(100),
  DICTID varchar(100), DICTNAME varchar(200), ALLOWNEWVALUE int, DOCCODERULE varchar(100), SELECTTYPE int,
  SERIALNAME varchar(200), DEFAULTVALUE text
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- GForm extend fields (read back by GFormUtil; a separate table)
CREATE TABLE TF_HORIZON_TABLE_FIELD_EXTEND (
  ID varchar(32) NOT NULL PRIMARY KEY, FIELDID varchar(32), FORMID varchar(32), INPUTTYPE int, FIELDNAME varchar(100),
  DICTID varchar(100), DICTNAME varchar(200), ALLOWNEWVALUE int, DOCCODERULE varchar(100), SELECTTYPE int,
  SERIALNAME varchar(200), DEFAULTVALUE text, TABLENAME varchar(100)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- row order of sub-table records
CREATE TABLE TF_HORIZON_DYNAMICTABLE_SORT (
  DATAID varchar(32), SORTORDER int
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- page templates for views and forms
CREATE TABLE TF_HORIZON_TEMPLATE (
  ID varchar(32) NOT NULL PRIMARY KEY, TEMPLATE_NAME varchar(200), TEMPLATE_PATH varchar(500), TEMPLATE_NOTE varchar(1000),
  TEMPLATE_NO int, TEMPLATE_TYPE varchar(50)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- list views (VIEW_FROM / VIEW_WHERE are SQL with |...| placeholders)
CREATE TABLE TF_HORIZON_VIEW (
  ID varchar(32) NOT NULL PRIMARY KEY, VIEW_NO varchar(100), VIEW_NAME varchar(200), VIEW_FROM text, VIEW_WHERE text,
  FILENAME varchar(100), VIEW_CHECKBOX varchar(20), VIEW_ORDER varchar(1000), FILTEFLAG varchar(20),
  VIEW_GROUP varchar(1000), GROUPTYPE int, GROUPFIELD varchar(1000), LINENUM int, ENABLEQUERY int,
  JSSCRIPT longtext, DBIDENTIFIER varchar(100), CHECKTYPE varchar(20)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- view columns
CREATE TABLE TF_HORIZON_VIEW_FIELD (
  ID varchar(32) NOT NULL PRIMARY KEY, VIEWID varchar(32), FIELDNAME varchar(1000), FIELD_LINK varchar(1000),
  ALIGN varchar(20), STYLE varchar(500), FIELD_NAME varchar(200), FUNC text, ASNAME varchar(100), NOTE varchar(1000),
  FIELD_ORDER int, ORDERABLE int, DISPLAY int, FIELDWIDTH varchar(20), FIELDLENGTH int, REPLACETEXTLIST text,
  REPLACERANGE int, ISADVANCEDSEARCH int, ISSIMPLESEARCH int
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- view buttons
CREATE TABLE TF_HORIZON_VIEW_BUTTON (
  ID varchar(32) NOT NULL PRIMARY KEY, VIEWID varchar(32), FUNC text, SCRIPT text, BUTTON_ORDER int, BUTTON_NAME varchar(200),
  BUTTON_LINK varchar(1000), BUTTON_TYPE int, BUTTON_HTML text, BUTTON_ICON varchar(500)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- view query/category groups (QUERY_GROUP = column for select distinct)
CREATE TABLE TF_HORIZON_VIEW_GROUP (
  ID varchar(32) NOT NULL PRIMARY KEY, QUERY_NAME varchar(200), VIEWID varchar(32), QUERY_GROUP varchar(200),
  DEFAULTORDER varchar(200), PARENT_GROUPID varchar(32), PARENT_GROUPNAME varchar(200), NOTE varchar(1000),
  GROUPLEVEL varchar(20)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- e-designer view extension (ID = view id)
CREATE TABLE TF_HORIZON_VIEW_TYPE (
  ID varchar(32) NOT NULL PRIMARY KEY, VIEWOPEN int, VIEWMODEL int, VIEWROLE varchar(1000), VIEWROLEID varchar(1000),
  VIEWSORT int, VIEWWHERESHOW varchar(1000), TABLEID varchar(32)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- navigation menus (PARENT_ID = 'root' for an app's root)
CREATE TABLE TS_HORIZON_MENU (
  ID varchar(32) NOT NULL PRIMARY KEY, ORDER_NO int, MENU_NAME varchar(200), MENU_IDENTITY varchar(200), LINK varchar(1000),
  FUNC text, NOTE varchar(1000), TOPLINK varchar(1000), TARGET varchar(100), FLAG int, PARENT_ID varchar(32),
  URLTYPE varchar(50), MENU_LEVEL int, MENU_CODE varchar(100), ACTIVE int, IS_PRIVATE int, CELLNODULNAME varchar(200),
  MENU_IMG varchar(500), MENU_CATEGORY varchar(10), APPID varchar(32)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- attachments (platform)
CREATE TABLE TA_HORIZON_INFO (
  ID varchar(32) NOT NULL PRIMARY KEY, OBJECT_ID varchar(100), FILE_CONTENT_ID varchar(32), FIELD_NAME varchar(100),
  EXTENTION varchar(20), FILE_SIZE int
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- user secret levels (platform)
CREATE TABLE TP_USER_SECRETLEVEL (
  USERID varchar(32), SECRETLEVEL varchar(50)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- ====================================================================================
-- Tables of the maker's-platform stand-ins (stubs/com/evtetec/...): organisation, sign-in, permissions, tenants.
-- TO_HORIZON_USER/_DEPT/_GROUP/_ROLE, TOR_HORIZON_USER_DEPT and TS_HORIZON_TENANT are in TABLES.md; the
-- columns added here are marked "stand-in". MariaDB, lower_case_table_names=1.

-- Users. LOGIN_NAME/PASSWORD: sign-in (LoginAuthenticatorCommonImpl, plain comparison); TELEPHONE: third.Organization.getUserById.
CREATE TABLE TO_HORIZON_USER (
  ID         VARCHAR(32)  NOT NULL PRIMARY KEY,
  NAME       VARCHAR(200),
  LOGIN_NAME VARCHAR(100),          -- stand-in
  PASSWORD   VARCHAR(100),          -- stand-in
  TELEPHONE  VARCHAR(50)            -- stand-in
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE TO_HORIZON_DEPT (
  ID        VARCHAR(32) NOT NULL PRIMARY KEY,
  DEPT_NAME VARCHAR(200)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE TO_HORIZON_GROUP (
  ID         VARCHAR(32) NOT NULL PRIMARY KEY,
  GROUP_NAME VARCHAR(200)
) DEFAULT CHARSET=utf8mb4;

-- ROLE_CODE: e.g. SYSTEM_ADMINISTRATOR (ActionUtil.getUserRole, AuthenticationUtil.validateUserRole).
CREATE TABLE TO_HORIZON_ROLE (
  ID        VARCHAR(32) NOT NULL PRIMARY KEY,
  ROLE_NAME VARCHAR(200),
  ROLE_CODE VARCHAR(100)            -- stand-in
) DEFAULT CHARSET=utf8mb4;

-- stand-in: positions (getPositionByIDs)
CREATE TABLE TO_HORIZON_POSITION (
  ID            VARCHAR(32) NOT NULL PRIMARY KEY,
  POSITION_NAME VARCHAR(200)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE TOR_HORIZON_USER_DEPT (
  USER_ID VARCHAR(32) NOT NULL,
  DEPT_ID VARCHAR(32) NOT NULL,
  PRIMARY KEY (USER_ID, DEPT_ID)
) DEFAULT CHARSET=utf8mb4;

-- stand-in: roles of a user
CREATE TABLE TOR_HORIZON_USER_ROLE (
  USER_ID VARCHAR(32) NOT NULL,
  ROLE_ID VARCHAR(32) NOT NULL,
  PRIMARY KEY (USER_ID, ROLE_ID)
) DEFAULT CHARSET=utf8mb4;

-- stand-in: work groups of a user
CREATE TABLE TOR_HORIZON_USER_GROUP (
  USER_ID  VARCHAR(32) NOT NULL,
  GROUP_ID VARCHAR(32) NOT NULL,
  PRIMARY KEY (USER_ID, GROUP_ID)
) DEFAULT CHARSET=utf8mb4;

-- stand-in: permission grants. OBJECT_ID = user or role id; RES_TYPE = MODULEOPER (RES_ID = module id),
-- FLOWOPER (flow id), MENUVIEW (menu id), TENANTOPER (RES_ID TEANANT_MANAGE / TEANANT_APP).
CREATE TABLE TS_HORIZON_RES_AUTH (
  ID        VARCHAR(32)  NOT NULL PRIMARY KEY,
  OBJECT_ID VARCHAR(32)  NOT NULL,
  RES_TYPE  VARCHAR(50)  NOT NULL,
  RES_ID    VARCHAR(100) NOT NULL,
  KEY IDX_RES_AUTH_OBJECT (OBJECT_ID, RES_TYPE),
  KEY IDX_RES_AUTH_RES (RES_TYPE, RES_ID)
) DEFAULT CHARSET=utf8mb4;

-- Tenants (HzTenantInfo); TENANT_CODE = the tenant's data-source identifier; TENANT_ORGTYPE '0' = ordinary tenant.
CREATE TABLE TS_HORIZON_TENANT (
  TENANT_CODE    VARCHAR(50)  NOT NULL PRIMARY KEY,
  TENANT_NAME    VARCHAR(200),    -- stand-in
  TENANT_ORGTYPE VARCHAR(10),     -- stand-in
  TENANT_SERVER  VARCHAR(50)      -- stand-in
) DEFAULT CHARSET=utf8mb4;

-- the default tenant (data source "system")
INSERT INTO TS_HORIZON_TENANT (TENANT_CODE, TENANT_NAME, TENANT_ORGTYPE, TENANT_SERVER) VALUES ('system', '默认租户', '0', 'local');
