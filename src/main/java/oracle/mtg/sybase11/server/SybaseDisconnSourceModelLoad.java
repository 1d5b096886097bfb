package oracle.mtg.sybase11.server;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.mtg.disconnectedModel.GeneratePreparedStatement;
import oracle.mtg.migration.CancelOperation;
import oracle.mtg.migration.MigrationBadIdException;
import oracle.mtg.migration.MigrationException;
import oracle.mtg.migration.MigrationSQLException;
import oracle.mtg.migration.MigrationSourceModelException;
import oracle.mtg.migration.MigrationStopException;
import oracle.mtg.migrationServer.DatabaseAccess;
import oracle.mtg.migrationServer.Logging;
import oracle.mtg.migrationServer.LoggingImpl;
import oracle.mtg.migrationServer.Project;
import oracle.mtg.migrationServer.ServiceAccess;
import oracle.mtg.oracleModel.server.OracleDatatypeIdentifiers;
import oracle.mtg.sybase11.ui.ObjectStatusList;
import oracle.mtg.sybase11.ui.SybaseCaptureWizard;
import oracle.mtg.util.io.FileUtils;
import oracle.xml.parser.v2.SAXParser;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * SAX handler that turns the delimited files of a disconnected Sybase capture into XML, parses
 * them and inserts each row into the matching SYBASE_ repository table.
 */
public class SybaseDisconnSourceModelLoad extends HandlerBase 
			implements ResConsts, OracleDatatypeIdentifiers
{
    private ServiceAccess 	m_serviceAccess;
    static ResourceBundle 	res = ResourceBundle.getBundle 
				("oracle.mtg.sybase11.server.SybaseServerRes");
    private LoggingImpl 	m_logService;
    private DatabaseAccess 	m_dbAccess;
    private Project 		m_projectService;
    private int 		_dbType;
    private Parser 		_parser = new SAXParser();
    private Locator 		_locator;
    private Hashtable 		_dbXMLMetadataList = new Hashtable();
    private Hashtable 		m_DSMLTable = null;
    /**
     * Values of the row being parsed. It is reused for every row, with the db id first.
     */
    private Vector 		_insertValues = new Vector();
    private String 		_currentTableName = null;
    private int 		_currentDbId = 0;
    private boolean 		isStartOfCol = false;
    private boolean 		isEndOfCol = false;
    public String 		currValue = "";
    /**
     * Rows of the current table file. They are filled during parsing and emptied after the file's
     * inserts.
     */
    private Vector 		_insertStatements = new Vector();
    private Hashtable 		m_tableTypes = new Hashtable();

    public SybaseDisconnSourceModelLoad( ServiceAccess serviceAccess) throws MigrationSourceModelException
    {
        m_serviceAccess = serviceAccess;
        m_logService = m_serviceAccess.getLoggingService();
        m_dbAccess = m_serviceAccess.getDatabaseAccess();
        m_projectService= m_serviceAccess.getProjectService();
        // Runs outside the try, so the type table is filled even if the project lookup below
        // fails.
        populateTableTypes();

        try
        {
            _dbType = m_projectService.getProjectInfo().dbtype;
            // This object receives all parser callbacks. The handlers below build the rows.
            _parser.setDocumentHandler(this);
            _parser.setEntityResolver(this);
            _parser.setDTDHandler(this);
            _parser.setErrorHandler(this);
        }
        catch( Exception e)
        {
            // A failure here is printed and thrown, as without _dbType or the parser's handlers
            // nothing can be loaded or truncated.
            System.out.println( "SybaseSourceModelLoad.constructor(): " + e.toString());
            throw new MigrationSourceModelException( e.toString());
        }
    }
	
    /**
     * Loads the Source capture model into the Migrtion repository.
     * 
     * It gets the list of files from the ObjectStatusList and generates
     * a set of XML files. These files are then parsed and the
     * source model loaded.
     *
     * @param   	dsmlFileListTable         [Hashtable. <br> Key =  Filename<br>Value = Loadfile Info].
     * @return  	nothing.
     * @exception      MigrationStopException.
     */
    public void loadSourceModel(Hashtable dsmlFileListTable) 
		throws MigrationStopException, MigrationSourceModelException
    {
        SybaseSourceModel 	sourceModel  = new SybaseSourceModel( 
								m_logService, 
								m_serviceAccess);
        SybaseServiceImpl 	sybaseService=
                        SybaseServiceLocator.getServiceInstance( m_serviceAccess);
        SybaseCaptureWizard capture = new SybaseCaptureWizard();
        m_DSMLTable = dsmlFileListTable;
        Statement 		stat = null;
        Connection		con = null;
        Connection 		conSybase = null;
        File 			masterFile = null;

        // The order below matters. The MASTER files are loaded first because they fill
        // SYBASE_SYSDATABASES. storeProjectDbInfo and getDbId read that table to find each user
        // database's dbid. Indexes are created only after all rows are inserted.
        try
        {
            // Check the cancelled status of job.
            CancelOperation.isSet();

            m_projectService.getProjectId();

            con = m_dbAccess.getRepositoryConnection();
            conSybase   = sybaseService.getSourceConnection();
            stat = con.createStatement();

            _writeLoadingLog( res.getString( oracle.mtg.plugin.server.ResConsts.LOADING_SOURCE_MODEL));

            // Generate the XML files for each DSML file.
            generateDSMLFormattedFiles();

            _writeLoadingLog( res.getString( oracle.mtg.plugin.server.ResConsts.LOADING_MASTER_TABLES));

            // Get reference to the master file
            masterFile = getDbFile( "MASTER");

            if( masterFile == null)
            {
                // MASTER file not found.
                throw (new MigrationStopException());
            }
            else
            {
                // MASTER rows are tagged with db id 1, the same id passed to populateSourceModel.
                // The field is set before parsing because startElement reads it.
                _currentDbId = 1;

                // Populate the master tables
                populateSourceModel( con, masterFile, 1);

                _writeLoadingLog( res.getString( oracle.mtg.plugin.server.ResConsts.LOADED_MASTER_TABLES));

                // Update project info table
                storeProjectDbInfo( con);

                // Populate the user databases
                for( Enumeration e = _dbXMLMetadataList.keys() ; 
				e.hasMoreElements();)
                {
                    File file = (File)e.nextElement();

                    // Source capture will be done for all databases except 
                    // the MASTER database.
                    if( !file.getName().equalsIgnoreCase( "MASTER"))
                    {
                        int dbid = getDbId( con, file.getName());
                        // A database with no row in SYBASE_SYSDATABASES gets dbid 0. Its files are
                        // skipped without a log entry.
                        _currentDbId = dbid;
                        if( dbid != 0)
                        {
                            // Valid dbid found for the database
                            _writeLoadingLog( res.getString( 
							oracle.mtg.plugin.server.ResConsts.LOADING_SOURCE_MODEL_FOR) 
                                            + file.getName());

                            // Populate the tables of this database
                            populateSourceModel( con, file, dbid);

                            // Log a SUCCESS message.
                            m_logService.writeInfoLog( file.getName() 
                                                    + " " + res.getString 
							(oracle.mtg.plugin.server.ResConsts.SOURCE_MODEL_LOADED),
                                                    0, 0, 0, 
                                                    Logging.SCHEMA_OBJ_NONE, 0);
                        }	
                    }
                }

                // Create source model indexes
                sourceModelIndexCreate( con);       

                _writeLoadingLog( res.getString(oracle.mtg.plugin.server.ResConsts.SOURCE_MODEL_LOADED));


                // Release the statement and the connection object.
                stat.close();
                m_dbAccess.releaseRepositoryConnection( con);
                sybaseService.releaseSourceConnection( conSybase);
            }
        }
        catch( MigrationStopException mse)
        {
            try
            {
                if( stat != null)
                    stat.close();
            }
            catch( SQLException sqlexp)
            {
            }

            // Release the connection object.
            m_dbAccess.releaseRepositoryConnection( con);
            sybaseService.releaseSourceConnection( conSybase);

            throw mse;
        }
        catch( MigrationException sqlex)
        {
            try
            {
                if( stat != null)
                    stat.close();
            }
            catch( SQLException sqlexp)
            {
            }

            // Release the connection object.
            m_dbAccess.releaseRepositoryConnection( con);
            sybaseService.releaseSourceConnection( conSybase);

            throw new MigrationSourceModelException( 
		res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_LOAD_SOURCE) + sqlex.toString());
        }
        catch( SQLException sqlex)
        {
            try
            {
                if( stat != null)
                    stat.close();
            }
            catch( SQLException sqlexp)
            {
            }

            // Release the connection object.
            m_dbAccess.releaseRepositoryConnection( con);
            sybaseService.releaseSourceConnection( conSybase);

            throw new MigrationSourceModelException( 
		res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_LOAD_SOURCE) + sqlex.getMessage());
        }
    }

    /**
     * Stores each non-MASTER database found in SYBASE_SYSDATABASES as a SOURCE_DATABASE project
     * attribute, with dbid and name. It must run after the MASTER tables are loaded.
     */
    private void storeProjectDbInfo( Connection inCon)
                throws MigrationStopException 
    {
        PreparedStatement 	st = null;
        ResultSet 	rs = null;

        try
        {
            for( Enumeration e = m_DSMLTable.keys() ; e.hasMoreElements();)
            {
                File file = (File)e.nextElement();
                String dataBaseName = file.getName();
                if( !dataBaseName.equalsIgnoreCase( "MASTER"))
                {				
                    if( st != null)
                        st.close();
                    st = inCon.prepareStatement( 
					" SELECT NAME, DBID FROM SYBASE_SYSDATABASES " +
                                    " WHERE NAME = ? ");
                    st.setString( 1, dataBaseName);
                    
                    // Get the database id and name and store them as
                    // project attributes.
                    rs = st.executeQuery();
                        
                    // Every row matching the name adds an attribute, so a duplicated name sets it
                    // more than once.
                    while(rs.next())
                    {
                        m_projectService.setAttribute( 
			m_projectService.getProjectId(), 
			"SOURCE_DATABASE", rs.getInt(2), 
			rs.getString(1));
                    }	
                }
            }
            if( rs != null)
                rs.close();
            if( st != null)
                st.close();
        }
        catch( SQLException exp)
        {
            try
            {
                if( st != null)
                    st.close();
                if( rs != null)
                    rs.close();
            }
            catch( SQLException e)
            {
                throw new MigrationStopException();
            }
            // Any SQL or project-service failure ends the load as MigrationStopException.
            throw new MigrationStopException();
        }
        catch(  MigrationBadIdException mbex)
        {
            try
            {
                if( st != null)
                    st.close();
                if( rs != null)
                    rs.close();
            }
            catch( SQLException e)
            {
                throw new MigrationStopException();
            }
            throw new MigrationStopException();
        }
        catch(  MigrationSQLException msqlex)
        {
            try
            {
                if( st != null)
                    st.close();
                if( rs != null)
                    rs.close();
            }
            catch( SQLException e)
            {
                throw new MigrationStopException();
            }
            throw new MigrationStopException();
        }
    }
	
    /**
     * Case-insensitive match on the file name. It returns the first match, or null when no key
     * matches.
     */
    private File getDbFile( String inDbName)
    {
        File myFile = null;

        for( Enumeration e = m_DSMLTable.keys() ; e.hasMoreElements() ;)
		{
            File file = (File)e.nextElement();
            if( file.getName().equalsIgnoreCase( inDbName))
            {
                myFile = file;
                break;
            }
        }

        return myFile;
    }

    /**
     * Returns the dbid recorded for the name in SYBASE_SYSDATABASES. It returns 0 when there is no
     * row or a SQLException occurs. If several rows match, the last one read wins.
     */
    private int getDbId( Connection inCon, String inDatabaseName)
    {
        PreparedStatement stat 	= null;
        ResultSet rs	= null;
        int dbId = 0;

        try
        {
            stat = inCon.prepareStatement( 
			" SELECT DBID FROM SYBASE_SYSDATABASES " +
                            " WHERE NAME = ? ");
            stat.setString( 1, inDatabaseName);
            rs = stat.executeQuery();
            while( rs.next())
                dbId = rs.getInt( 1);
            stat.close();
        }
        catch( SQLException e)
        {
            try
            {
                if( stat != null)
                    stat.close();
            }
            catch( SQLException se)
            {
            }
        }

        return dbId;
    }

    /**
     * Generates the XML files from the delimited files of each database.
     *
     * @param   	None
     * @return  	nothing.
     * @exception      MigrationStopException.
     */
    private void generateDSMLFormattedFiles() throws MigrationStopException
    {
        _writeLoadingLog( res.getString(GENERATING_DSML_FORMATTED_FILES));
        File 		file	= null;

        // Clear the DbXMLMetadataList if any old values are present
        _dbXMLMetadataList.clear();

        try
        {
            for( Enumeration dbNames = m_DSMLTable.keys() ; dbNames.hasMoreElements() ;)
            {
                // Get the database name to process
                file = (File)dbNames.nextElement();

                // Get the list of tables to process in this database
                ObjectStatusList files = (ObjectStatusList)m_DSMLTable.get( file);
                // Collects the generated XML files of one database in input order. They are stored
                // under the same File key that m_DSMLTable uses.
                Vector parentFile = new Vector();
                int count = 0;

                for( Enumeration e = files.getKeys() ; e.hasMoreElements() ;)
                {
                    File ffile = (File)e.nextElement();
                    String fileId = null;
                    // Each table file gets an XML file beside it, named from getUnqualifiedName of
                    // the file plus ".XML".
                    String fileName = ffile.getPath();
                    String directory = ffile.getParent();
                    String tableName = ffile.getName();
                    tableName = FileUtils.getUnqualifiedName(tableName);
                    tableName = tableName + ".XML";
                    String xmlFileName = directory + File.separator + tableName;
                    File inputFile = new File(fileName);
                    File outputFile = new File( xmlFileName );
                    String strLine = "";
                    // FileWriter replaces an existing XML file of the same name rather than
                    // appending to it. It writes UTF-8, the encoding the parser assumes for an XML
                    // file without a declaration.
                    BufferedWriter bw = new BufferedWriter(new FileWriter(outputFile, StandardCharsets.UTF_8));
                    BufferedReader d = new BufferedReader(new FileReader(inputFile));		
                    // The root and the first row are opened before any data. Each row delimiter
                    // can then close one row and open the next, and the last row is closed after
                    // the loop.
                    bw.write("<START><er>");
                    String cdata = "";
                    _writeLoadingLog( res.getString(GENERATING_DSML_FORMATTED_FILE_FOR) + ffile.getName() +  " ," 
                                            + res.getString(FILE_SIZE) + ffile.length());

                    // Read the input file line by line and parse the values to xml format
                    while ((strLine = d.readLine()) != null)
                    {	
                        // Breaks "line" into tokens separated by the row delimiter
                        StringTokenizer st = new StringTokenizer( strLine, "\u00d1", true);
                        // The tokenizer returns delimiters as tokens, so every row delimiter
                        // arrives as a one-character token of its own. Any other token holds only
                        // column text.
                        while( st.hasMoreTokens())
                        {
                            int pointer = 0;
                            String token = st.nextToken();
                            // Only the delimiter token itself contains the row delimiter. Closing
                            // the current row and opening the next keeps exactly one er element
                            // open at all times.
                            if(token.indexOf("\u00d1") != -1)
                            {
                                bw.write( "</er><er>");
                            }
                            else
                            {
                                // Split the token into column values at the column delimiter
                                int description = 0;
                                boolean isFirst = true;
                                String descriptionValue = "";
                                int len = token.length();
                                int strIndex =  token.indexOf("\u00d1", pointer);
                                description = token.indexOf("\u00ba", pointer);
                                // Each pass writes one complete column ending at a column
                                // delimiter. When no delimiter is left, the else branch runs and
                                // always leaves the loop, so pointer <= len only keeps the loop
                                // going until that point.
                                while(description != -1 || pointer <= len)
                                {
                                    if(description != -1)
                                    {
                                        // Every column after the first skips one more character
                                        // past the delimiter. pointer already sits just after the
                                        // delimiter, so this drops the character that follows it.
                                        if(isFirst==false)
                                            pointer++;
                                        // The value stops one character short of the column
                                        // delimiter. Together with the extra skip after each
                                        // delimiter, this drops one character on each side of
                                        // every delimiter. Taking ~ as any single character, the
                                        // token "ab~º~cd~º~" yields the columns "ab" and "cd".
                                        String colVal = token.substring(pointer, description - 1);
                                        bw.write("<ec>");
                                        
                                        // Any text carried over from earlier lines is written
                                        // first, so it opens the next column. cdata outlives
                                        // tokens, rows and lines within one file, and is emptied
                                        // only when it is written here.
                                        if( cdata.length() != 0)
                                        {
                                            // Write the text carried over from the previous lines
                                            bw.write( cdata);
                                            cdata = "";
                                        }
                                        
                                        StringBuffer tmpStr = processString( colVal, false);
                                        colVal = tmpStr.toString();
                                        if( colVal.length() != 0)
                                        {
                                            bw.write(colVal);
                                        }
                                        
                                        bw.write("</ec>");
                                        pointer = description + 1;
                                        isFirst = false;
                                    }else
                                    {
                                        // Text after the last column delimiter continues
                                        // on the next line
                                        if( len -1 != pointer)
                                        {
                                            // The text after the last column delimiter has no
                                            // closing delimiter on this input line. It is held
                                            // back and becomes the start of the next column that
                                            // gets written.
                                            descriptionValue = token.substring(pointer, len);
                                            StringBuffer tmpStr = processString( descriptionValue, false);

                                            // Append each new line to the cdata variable
                                            cdata = cdata + tmpStr.toString() + "\n";
                                        }
                                        break;
                                    }
                                    description = token.indexOf("\u00ba", pointer);
                                }
                                if( token.endsWith("\u00d1"))
                                    bw.write("</er><er>");
                            }
                        }

                    }
                    // A row delimiter at the end of the data leaves an empty er element here.
                    // endElement drops it, because such a row holds no column values.
                    bw.write("</er>");
                    bw.write("</START>");
                    bw.flush();
                    bw.close();
                    d.close();

                    // Store the file name for later use
                    parentFile.addElement( outputFile);
                    _writeLoadingLog( res.getString(GENERATED_DSML_FORMATTED_FILE) +  xmlFileName);
                    count++;
                }

                // Put the details in the Hashtable
                _dbXMLMetadataList.put( file, parentFile);
            }
        }
        catch( Exception e)
        {
            // Any I/O or format failure while generating ends the load as MigrationStopException,
            // without the cause.
            throw new MigrationStopException();
        }
    }

    /** * The method formats the input string ,replacing the special characters in the string with appropriate tokens , 
    and returns the formatted string.  * 
    * @param  inStr string to format.
    * @param  insertCdata whether to wrap the result in an ec element.
    * @return formatted string.
    **/
    public static StringBuffer processString( String inStr, boolean insertCdata)
    {
        int pos = 0, len = inStr.length();
        StringBuffer sb= new StringBuffer();

        // With insertCdata the result is wrapped in an ec element. The calls in this class pass
        // false and write the ec tags themselves.
        if( insertCdata)
            sb.append( "<ec>");

        while( pos < len)
        {
            char c = inStr.charAt(pos);

            // The five XML special characters are replaced by entities so the parser reads them
            // back as plain text. "a<b & 'c'" becomes "a&lt;b &amp; &apos;c&apos;". Character 0 is
            // dropped because XML 1.0 does not allow it.
            if(c=='<')
                sb.append("&lt;");
            else if(c=='>')
                sb.append("&gt;");
            else if(c=='\'')
                sb.append("&apos;");
            else if(c=='\"')
                sb.append("&quot;");
            else if(c=='&')
                sb.append("&amp;");
            else if( c == (char)0)
            {
                // Null character, skip it
            }
            else
                sb.append(c);
            pos++;
        }

        if( insertCdata)
            sb.append( "</ec>");

        return sb;
    }

    private void populateSourceModel( Connection inCon, 
					File dbXmlFile, 
					int inDbId)
		throws MigrationStopException
    {
        int count = 0;

        try
        {
            System.out.println("Parsing file : "+dbXmlFile.getName());
			
            // Get the table Information for the File name
            Vector tableInfo = (Vector)_dbXMLMetadataList.get( dbXmlFile);

            // Parse and process each xml table file
            for( Enumeration fin = tableInfo.elements() ; fin.hasMoreElements();)
            {
                File xmlFile = (File)fin.nextElement();
                _currentTableName = FileUtils.getUnqualifiedName( 
							xmlFile.getName());
                // The parse runs the SAX callbacks. Those fill _insertStatements with one vector
                // per row of this table file, and the rows are inserted below.
                _parser.parse( fileToURL(xmlFile).toString());

                String tempFieldTypes[] = 
			getTableTypes(_currentTableName);
                PreparedStatement pstmt = null;

                // A file whose name matches no entry in m_tableTypes is not inserted, and its rows
                // are dropped.
                if( tempFieldTypes == null)
                {
                    _insertStatements.removeAllElements();
                    continue;   // Table not found
                }
                // Insert the values of each row into the corresponding table
                for( int i = 0 ; i < _insertStatements.size() ; i++)
                {
                    try
                    {
                        Vector temp1 = (Vector)_insertStatements.elementAt( i);

                        // SYBASE_SYSLOGINS rows get one extra trailing value: the row's position
                        // in the file as a string, starting at "0".
                        if( _currentTableName.equalsIgnoreCase( 
					"SYBASE_SYSLOGINS"))
                        {
                            temp1.addElement( new Integer( i).toString());
                        }
                        
                        GeneratePreparedStatement genstat = 
                            new GeneratePreparedStatement( inCon, inDbId, 
							tempFieldTypes,
                                            _currentTableName, temp1);
                        pstmt = genstat.getPreparedStatement();
                        // Each row is prepared and run on its own. A row that fails is logged and
                        // skipped, and loading goes on with the next row.
                        pstmt.executeUpdate();
                        pstmt.close();
                    }
                    catch( SQLException be)
                    {
                        m_logService.writeErrorLog( res.getString( FAILED_TO_INSERT_ROW) + _currentTableName
                                                    + "; " + be.getMessage(), 0, 2, Logging.SCHEMA_OBJ_TABLE, 0);
                        try
                        {
                            if( pstmt != null)
                                pstmt.close();
                        }
                        catch( SQLException e)
                        {
                        }
                    }
                }
                // This empties the row buffer so the next table file starts with no rows.
                _insertStatements.removeAllElements();
            }
        }
        catch( Exception e)
        {
            System.out.println("Error occurred during XML parse"+e.toString());
            // Any failure, including a SAX error rethrown by error() or fatalError(), ends the
            // whole load as MigrationStopException.
            throw new MigrationStopException();
        }
    }
	
    private String[] getTableTypes( String inTableName)
    {
        String types[] = null;
        String temp = null;
		
        // The match is case-insensitive, so a file name such as sybase_sysobjects still finds its
        // types.
        for( Enumeration list = m_tableTypes.keys() ; list.hasMoreElements();)
        {
            temp = (String) list.nextElement();
            if( inTableName.equalsIgnoreCase( temp))
            {
                // The lookup uses temp.toUpperCase(), so every key in m_tableTypes must be upper
                // case. A mixed-case key would match in the loop but return null here.
                types = (String []) m_tableTypes.get( temp.toUpperCase());
                break;
            }
        }

        return types;
    }

    private void populateTableTypes()
    {
        // SYS_LOGINS - 30
        String syslogins_types [] = { 
		ORACLE_NUMBER, 
		ORACLE_RAW,
		ORACLE_NUMBER,
		ORACLE_DATE,
		ORACLE_DATE,
		ORACLE_DATE,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_VARCHAR2,
		ORACLE_VARCHAR2,
		ORACLE_VARCHAR2,
		ORACLE_VARCHAR2,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,		
		ORACLE_NUMBER,		
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_VARCHAR2,		
		ORACLE_NUMBER 			};
        // Keys must stay upper case for getTableTypes. Each array is passed whole to
        // GeneratePreparedStatement together with the row values.
        m_tableTypes.put( "SYBASE_SYSLOGINS", syslogins_types);

        // SYS_DATABASES - 13
        String sysdatabases_types [] = { 
		ORACLE_NUMBER,
		ORACLE_VARCHAR2,
                ORACLE_NUMBER,
		ORACLE_RAW,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_DATE,
		ORACLE_DATE,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_VARCHAR2,
		ORACLE_NUMBER
		};
    				
        m_tableTypes.put( "SYBASE_SYSDATABASES", sysdatabases_types);
				
        // SYS_USERS - 21
        String sysusers_types [] = { 
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_VARCHAR2,
		ORACLE_RAW,
		ORACLE_LONG_RAW,
		ORACLE_DATE,
		ORACLE_DATE,
		ORACLE_NUMBER,
		ORACLE_RAW,
		ORACLE_NUMBER,
		ORACLE_VARCHAR2,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER
		};
        m_tableTypes.put( "SYBASE_SYSUSERS", sysusers_types);

        // SYS_PERMISSIONS - 12
        String syspermissions_types [] = { 
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_RAW,
		ORACLE_RAW,
		ORACLE_RAW,
		ORACLE_RAW,
		ORACLE_RAW,
		ORACLE_RAW
		};
        m_tableTypes.put( "SYBASE_SYSPERMISSIONS", syspermissions_types);

        // SYS_PROTECTS - 7
        String sysprotects_types [] = { 
		ORACLE_NUMBER,
                ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_RAW,
		ORACLE_NUMBER
		};
        m_tableTypes.put( "SYBASE_SYSPROTECTS", sysprotects_types);
			
        // SYS_OBJECTS - 26
        String sysobjects_types [] = { 
		ORACLE_NUMBER,
		ORACLE_VARCHAR2,
		ORACLE_NUMBER,
		ORACLE_CHAR,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_DATE,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_CHAR,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_DATE,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER
		};
        m_tableTypes.put( "SYBASE_SYSOBJECTS", sysobjects_types);

        // SYS_COLUMNS - 33
        String syscolumns_types [] = { 
		ORACLE_NUMBER,
		ORACLE_VARCHAR2,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_RAW,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_VARCHAR2,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_VARCHAR2,
		ORACLE_RAW
		};
                
        m_tableTypes.put( "SYBASE_SYSCOLUMNS", syscolumns_types);

        // SYS_TYPES - 21
        String systypes_types [] = { 
		ORACLE_NUMBER,
		ORACLE_VARCHAR2,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_VARCHAR2,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_VARCHAR2
		};

        m_tableTypes.put( "SYBASE_SYSTYPES", systypes_types);

        // SYS_INDEXES - 30
        String sysindexes_types [] = { 
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_RAW,
		ORACLE_NUMBER,
		ORACLE_RAW,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_RAW,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_RAW,
		ORACLE_VARCHAR2,
		ORACLE_BLOB,
		ORACLE_NUMBER,
		ORACLE_NUMBER
		};
                
        m_tableTypes.put( "SYBASE_SYSINDEXES", sysindexes_types);


        // SYS_INDEXKEYS - 5
        String sysindexkeys_types [] = { 
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER
		};
        m_tableTypes.put( "SYBASE_SYSINDEXKEYS", sysindexkeys_types);

        // SYS_REFERENCES - 42
        String sysreferences_types [] = { 
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_RAW, 
		ORACLE_RAW, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER,
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER 				};
                
        m_tableTypes.put( "SYBASE_SYSREFERENCES", sysreferences_types);

        // SYS_CONSTRAINTS - 8
        String sysconstraints_types[] = { 
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER
		};
        m_tableTypes.put( "SYBASE_SYSCONSTRAINTS", sysconstraints_types);


        // SYS_COMMENTS - 11
        String syscomments_types [] = { 
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_CLOB,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_LONG 		};
                
        m_tableTypes.put( "SYBASE_SYSCOMMENTS", syscomments_types);

        // SYS_FILES - 10
        String sysfiles_types [] = { 
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_NUMBER, 
		ORACLE_VARCHAR2,
		ORACLE_VARCHAR2 	};
                
        m_tableTypes.put( "SYBASE_SYSFILES", sysfiles_types);

        // SYS_MEMBERS - 3
        String sysmembers_types [] = { 
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER
		};
        m_tableTypes.put( "SYBASE_SYSMEMBERS", sysmembers_types);


        // SYS_FOREIGNKEYS - 7
        String sysforeignkeys_types [] = { 
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER,
		ORACLE_NUMBER
		};
        m_tableTypes.put( "SYBASE_SYSFOREIGNKEYS", sysforeignkeys_types);
    }

    // Return a URL from a File
    private static URL fileToURL(File f)
    {
        // On a system using '\\' as separator, C:\\dump\\T.XML becomes the path /C:/dump/T.XML and
        // the URL file:/C:/dump/T.XML.
        String path = f.getAbsolutePath();

        // Try to convert a generic path into a URL
        String sep = System.getProperty("file.separator");
        if( sep != null && sep.length() == 1)
            path = path.replace( sep.charAt(0), '/');
        // A leading slash is added so a drive-letter path reads as an absolute URL path, not as a
        // relative one.
        if( path.length() > 0 && path.charAt( 0) != '/') 
            path = '/' + path;
        try
        {
            return new URL( "file", null, path);
        }
        catch( MalformedURLException e)
        {
            // The "file" protocol always has a handler in the JDK, so this constructor should not
            // fail.
            throw new Error("Unexpected MalformedURLException");
        }
    }

    /** Set a Locator for this Document */
    public void setDocumentLocator( Locator locator)
    {
        // No checked exceptions here
        _locator = locator;
    }	
	
    /** Notification of beginning of document */
    public void startDocument()
    {
        System.out.println("Start of doc");
    }

    /** Notification of end of document */
    public void endDocument() throws SAXException
    {
        System.out.println("End of doc");
    }


    /**
     * Notification of a start element in the document.
     *
     * @param name The name of the element
     * @param atts The attributes of the element
     * 
     * @exception SAXException if a problem occurs
     */
    public void startElement(String name, AttributeList atts) throws SAXException
    {
        if(name.equalsIgnoreCase("er"))
        {
            // Every row vector starts with the current db id as a string, followed by the column
            // values in file order. A two-column row "a", "b" in database 5 becomes ["5", "a",
            // "b"].
            _insertValues.removeAllElements();
            // _currentDbId must be set before the parse starts, because each row reads it here.
            _insertValues.addElement(new Integer(_currentDbId).toString());
        }
        else if(name.equalsIgnoreCase("ec"))
        {
            isStartOfCol = true;
            isEndOfCol = false;
            currValue = "";
        }
    }

    /**
     * Notification of an end element in the document.
     *
     * @param name the name of the element
     * 
     * @exception SAXException if a problem occurs
     */
    public void endElement(String name) throws SAXException
    {
        if(name.equalsIgnoreCase("er"))
        {
            // A row is kept only if it has at least one column besides the leading db id. Empty er
            // elements, such as the one left after a final row delimiter, are skipped.
            if(_insertValues.size() > 1)
                _insertStatements.addElement(_insertValues.clone());	
        }
        else if(name.equalsIgnoreCase("ec"))
        {
            isStartOfCol = false;
            isEndOfCol = true;
            // An empty ec element triggers no characters call, so it adds an empty string. The
            // column still counts, which keeps later values in position.
            _insertValues.addElement( currValue);
            currValue = "";
        }		
    }

    /**
     * Notification of character data.
     *
     * <p>The Parser will call this method to report each chunk of
     * character data.  SAX parsers may return all contiguous character
     * data in a single chunk, or they may split it into several
     * chunks; however, all of the characters in any single event
     * must come from the same external entity, so that the Locator
     * provides useful information.</p>
     *
     * @param ch The array of characters
     * @param start The start element in the array
     * @param length The number of characters to use from the
     *               character array
     * 
     * @see Locator
     */
    public void characters(char ch[], int start, int length)
    {
        // The parser may split one text run into several calls, so the pieces are appended rather
        // than assigned. currValue is emptied at each ec start and end, so it holds only text
        // inside ec.
        currValue += ( new String( ch, start, length));
    }
	
    /**
     * Notification of ignorable whitespace in element content.
     *
     * <p>Validating Parsers must use this method to report each chunk
     * of ignorable whitespace (see the W3C XML 1.0 recommendation,
     * section 2.10): non-validating parsers may also use this method
     * if they are capable of parsing and using content models.</p>
     *
     * <p>SAX parsers may return all contiguous whitespace in a single
     * chunk, or they may split it into several chunks; however, all of
     * the characters in any single event must come from the same
     * external entity, so that the Locator provides useful
     * information.</p>
     *
     * @param ch The array of characters
     * @param start The start element in the array
     * @param length The number of characters to use from the
     *               character array
     * 
     * @see Locator
     */
    public void ignorableWhitespace (char ch[], int start, int length)
    {
    }

    /**
     * Notification of a processing instruction.
     *
     * @param target the name of the processing instruction
     * @param data the processing instruction data
     *
     * @exception SAXException if a problem occurs
     */
    public void processingInstruction(String target, String data) throws SAXException
    {
        System.out.println( "ProcessingInstruction:" + target + " " + data);
    }

    /**
     * API: SAX.
     * Allow the application to resolve external entities.
     * The Parser object will call this method before opening any external 
     * entity except the top-level document entity. Such entities include 
     * the external DTD subset and external parameter entities referenced 
     * within the DTD.
     *
     * The application may request that the parser resolve the entity itself, 
     * that it use an alternative URI, or that it use an entirely different 
     * input source.
     *
     * Application writers can use this method to redirect external system 
     * identifiers to local URIs
     *
     * @param publicId The public identifier of the external entity being 
     * referenced, or null if none was supplied.
     * @param systemId The system identifier of the external entity 
     * being referenced.
     * 
     * @return An input source for the entity.
     * @exception org.xml.sax.SAXException Any SAX exception, possibly wrapping another exception.
     * @see InputSource
     */
    public InputSource resolveEntity(String publicId, String systemId) 
            throws SAXException 
    { 
        // Returning null tells the parser to open the entity from its system id itself.
        return null; 
    }

    /**
     * Receive notification of a notation declaration event.
     *
     * @param name The notation name
     * @param publicId The notation public identifier, or null
     * @param systemId The notation system identifier, or null
     */
    public void notationDecl(String name, String publicId, String systemId){}	

    /**
     * Receive notification of an unparsed entity declaration event.
     *
     * @param name The entity name
     * @param publicId The entity public identifier
     * @param systemId The entity system identifier
     * @param notationName The name of the associated notation
     */
    public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName)
    {		
    }

    /** Warning from the Parser.  Default implementation ignores this */
    public void warning( SAXParseException e) throws SAXException  { }


    /**
     * Report a recoverable XML parse error.
     *
     * @param e The exception containing location and error message info
     *
     * @exception SAXException always
     */
    public void error(SAXParseException e) throws SAXException
    {
        // If we don't do this, then SAX errors are just ignored
        // and we may end up processing some bad XML files without
        // noticing.
        throw new SAXException(e.getMessage());
    }

    /**
     * Report a non-recoverable XML parse error.  This is
     * a severe error -- the parser cannot continue.
     *
     * @param e The exception containing location and error message info
     *
     * @exception SAXException always
     */
    public void fatalError( SAXParseException e) throws SAXException 
    {
        // Throwing ends the parse of this file. populateSourceModel turns that into
        // MigrationStopException.
        throw new SAXException(e.getMessage());
    }


    private static String formatParseError( SAXParseException e)
    {
        int line = e.getLineNumber(), ch = e.getColumnNumber();
        String uri = e.getSystemId(), msg = e.getMessage();

        return "XML parse error "
                + (uri != null ? ("in " + uri) : "") 
                + " at line " + line
                + ",character " + ch
                + " : " + msg;
    }	


    /**
     * Index names here must match those in sourceModelIndexDrop, or a later truncate leaves
     * indexes behind and the next create fails on them.
     */
    private void sourceModelIndexCreate( Connection con)
    {
        Statement stat = null;
        Vector orderedStat = new Vector();


        try
        {
            // syslogins - sid
            orderedStat.addElement( "CREATE INDEX SYBASE_syslogins_sid on SYBASE_syslogins (\"SID\")");
			
            // sysdatabases - DB_ID
            orderedStat.addElement( "CREATE INDEX SYBASE_sysdatabases_db_id on SYBASE_sysdatabases (\"DB_ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysdatabases_name on SYBASE_sysdatabases (\"NAME\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysdatabases_dbid on SYBASE_sysdatabases (\"DBID\")");

            // sysusers - UID
            orderedStat.addElement( "CREATE INDEX SYBASE_sysusers_uid on SYBASE_sysusers (\"UID\")");			   orderedStat.addElement( "CREATE INDEX SYBASE_sysusers_suid on SYBASE_sysusers (\"SUID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysusers_gid on SYBASE_sysusers (\"GID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysusers_db_id on SYBASE_sysusers (\"DB_ID\")");

            // syspermissions - ID
            orderedStat.addElement( "CREATE INDEX SYBASE_permissions_db_id on SYBASE_syspermissions (\"DB_ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_permissions_id on SYBASE_syspermissions (\"ID\")");		
            
            // sysprotects - ID
            orderedStat.addElement( "CREATE INDEX SYBASE_sysprotects_db_id on SYBASE_sysprotects (DB_ID)");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysprotects_id on SYBASE_sysprotects (\"ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysprotects_uid on SYBASE_sysprotects (\"UID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysprotects_action on SYBASE_sysprotects (\"ACTION\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysprotects_protecttype on SYBASE_sysprotects (\"PROTECTTYPE\")");


            // sysobjects - DB_ID
            orderedStat.addElement( "CREATE INDEX SYBASE_sysobj_db_id on SYBASE_sysobjects (\"DB_ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysobj_id on SYBASE_sysobjects (\"ID\")");			   orderedStat.addElement( "CREATE INDEX SYBASE_sysobj_name on SYBASE_sysobjects (\"NAME\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysobj_xtype on SYBASE_sysobjects (\"XTYPE\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysobj_uid on SYBASE_sysobjects (\"UID\")");

            // syscolumns - ID
            orderedStat.addElement( "CREATE INDEX SYBASE_syscol_id on SYBASE_syscolumns (\"ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_syscol_db_id on SYBASE_syscolumns (\"DB_ID\")");

            // systypes - XUSERTYPE
            orderedStat.addElement( "CREATE INDEX SYBASE_systypes_xutype on SYBASE_systypes (\"XUSERTYPE\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_systypes_db_id on SYBASE_systypes (\"DB_ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_systypes_name on SYBASE_systypes (\"NAME\")");

            // sysindexes - ID
            orderedStat.addElement( "CREATE INDEX SYBASE_sysindex_db_id on SYBASE_sysindexes (\"DB_ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysindex_id on SYBASE_sysindexes (\"ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysindex_indid on SYBASE_sysindexes (\"INDID\")");

			
            // sysindexkeys - DB_ID
            orderedStat.addElement( "CREATE INDEX SYBASE_sysindexkeys_db_id on SYBASE_sysindexkeys (\"DB_ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysindexkeys_id on SYBASE_sysindexkeys (\"ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysindexkeys_indid on SYBASE_sysindexkeys (\"INDID\")");

            // sysreferences - RKEYID
            orderedStat.addElement( "CREATE INDEX SYBASE_sysreferences_rkeyid on SYBASE_sysreferences (\"RKEYID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysreferences_Fkeyid on SYBASE_sysreferences (\"FKEYID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysreferences_constid on SYBASE_sysreferences (\"CONSTID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysreferences_db_id on SYBASE_sysreferences (\"DB_ID\")");

            // sysconstraints
            orderedStat.addElement( "CREATE INDEX SYBASE_sysconstraints_constid on SYBASE_sysconstraints (\"CONSTID\")");			   orderedStat.addElement( "CREATE INDEX SYBASE_sysconstraints_db_id on SYBASE_sysconstraints (\"DB_ID\")");			   orderedStat.addElement( "CREATE INDEX SYBASE_sysconstraints_id on SYBASE_sysconstraints (\"ID\")");


            // syscomments
            orderedStat.addElement( "CREATE INDEX SYBASE_syscomments_dbid on SYBASE_syscomments (\"DB_ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_syscomments_id on SYBASE_syscomments (\"ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_syscomments_colid on SYBASE_syscomments (\"COLID\")");

            // sysfiles
            orderedStat.addElement( "CREATE INDEX SYBASE_sysfiles_db_id on SYBASE_sysfiles (\"DB_ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysfiles_fileid on SYBASE_sysfiles (\"FILEID\")");
			
            // sysmembers
            orderedStat.addElement( "CREATE INDEX SYBASE_sysmembers_db_id on SYBASE_sysmembers (\"DB_ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysmembers_memberuid on SYBASE_sysmembers (\"MEMBERUID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysmembers_groupuid on SYBASE_sysmembers (\"GROUPUID\")");

            // sysforeignkeys
            orderedStat.addElement( "CREATE INDEX SYBASE_sysforeignkeys_db_id on SYBASE_sysforeignkeys (\"DB_ID\")");
            orderedStat.addElement( "CREATE INDEX SYBASE_sysforeignkeys_constid on SYBASE_sysforeignkeys (\"CONSTID\")");			   orderedStat.addElement( "CREATE INDEX SYBASE_sysforeignkeys_fkeyid on SYBASE_sysforeignkeys (\"FKEYID\")");	
            orderedStat.addElement( "CREATE INDEX SYBASE_sysforeignkeys_rkeyid on SYBASE_sysforeignkeys (\"RKEYID\")");
			
            stat = con.createStatement();

            for( Enumeration enum1 = orderedStat.elements() ; 
                            enum1.hasMoreElements() ;)
            {
                String sql = (String)enum1.nextElement();
                // Each statement runs on its own, so a failing one, for example an index that
                // already exists, is printed and the rest are still created.
                try
                {
                    stat.execute( sql);
                }
                catch( SQLException e)
                {
                    System.out.println( e.toString());
                }
            }
            stat.close();

            // Clean the collections	
            orderedStat.removeAllElements();
        }
        catch( SQLException e)
        {
            try
            {
                if( stat != null)
                    stat.close();
            }
            catch( SQLException exp)
            {
            }
			
            System.out.println("EXCEPTION :SybaseSourceModelLoad."+
                        "sourceModelIndexCreate "+e.toString());
        }
    }
   
    /**
     * Info log entry with no object ids attached.
     */
    private void _writeLoadingLog( String inMessage)
    {
        m_logService.writeInfoLog( inMessage , 
                        0, 0, 0, Logging.SCHEMA_OBJ_NONE, 0);
    }
	
    /**
     * Truncate all the tables/collections.
     * 
     * @param   	dsmlFileTable             [Hashtable. <br> Key =  Filename
     *                                            <br>Value = Loadfile Info].
     * @return  	nothing.
     * @exception      MigrationSourceModelException.
     */
    public void truncateSourceModel( Hashtable dsmlFileTable)
                    throws MigrationSourceModelException
    {
        SybaseSourceModel 	sourceModel = new SybaseSourceModel(
                                    m_logService, m_serviceAccess, 
                                    m_dbAccess.isRepositoryOLite());
        Statement 		stat = null;
        Statement 		truncateStat = null;
        Connection 		con = null;
        ResultSet               rs = null;
        int     		projectId = 0;

        try
        {
            // If the id lookup fails, the truncate fails before any log is deleted.
            projectId = m_projectService.getProjectId();
        }
        catch( MigrationBadIdException bad)
        {
            System.out.println( "EXCEPTION : SybaseSourceModelLoad."
                        + " truncateSourceModel()" + bad.toString());
            throw new MigrationSourceModelException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_TRUNCATE)
				+ bad.getMessage());
        }

        // Truncate/delete the source model.
        try
        {
            con = m_dbAccess.getRepositoryConnection();

            // Delete the capture phase logs.
            m_logService.deleteCapturePhaseLogs( projectId);

            // Delete the Create phase logs.
            m_logService.deleteCreatePhaseLogs( projectId);

            // Delete the migration phase logs.
            m_logService.deleteMigrationPhaseLogs( projectId);

            // Truncate the source model tables.
            sourceModel.truncateSourceModel( con, _dbType);

            // Truncate the INDEX Keystore
            for( Enumeration e = dsmlFileTable.keys() ; e.hasMoreElements();)
            {
                File file = (File)e.nextElement();
                // Truncates the index keystore for each listed database by its dbid. A name with
                // no SYBASE_SYSDATABASES row passes 0.
                SybaseIndexKeyStore.truncate(con, getDbId( con, file.getName()));
            }

            // Drop source model indexes
            sourceModelIndexDrop( con);

            m_logService.writeInfoLog( res.getString(oracle.mtg.plugin.server.ResConsts.SOURCE_MODEL), 
				0, 0, 0, Logging.SCHEMA_OBJ_NONE, 0);

            stat = con.createStatement();
            truncateStat = con.createStatement();
            String sqlStr;
            // Oracle Lite repositories empty the tables with DELETE; other repositories use
            // TRUNCATE TABLE.
            if( m_dbAccess.isRepositoryOLite())
                sqlStr = "delete from ";
            else
                sqlStr = "truncate table ";
                // Empties every table listed in MTG_SOURCE_LOAD for this database type with
                // MULTIPLE = 'N'.
                rs = stat.executeQuery( "SELECT ORACLE_SYS_TABLE FROM "
                        + "MTG_SOURCE_LOAD WHERE DB_TYPE = "
                        + _dbType + " AND MULTIPLE = 'N'");
                while( rs.next())
                {
                    truncateStat.executeUpdate( sqlStr + rs.getString(1));
                }
            rs.close();
            truncateStat.close();
            stat.close();

            _writeLoadingLog( res.getString(oracle.mtg.plugin.server.ResConsts.TRUNCATED_MASTER_TABLES));

            _writeLoadingLog( res.getString(oracle.mtg.plugin.server.ResConsts.SOURCE_MODEL));

            m_dbAccess.releaseRepositoryConnection( con);
        }
        catch( SQLException sqlex)
        {
            try
            {
                if( rs != null)
                    rs.close();
                if( stat != null)
                    stat.close();
                if( truncateStat != null)
                    truncateStat.close();
            }
            catch( SQLException e)
            {
            }

            // Release the connection object.
            m_dbAccess.releaseRepositoryConnection( con);

            System.out.println("EXCEPTION :SybaseSourceModelLoad.truncateSourceModel "
                        +sqlex.toString());

            throw new MigrationSourceModelException(res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_TRUNCATE)
				+ sqlex.getMessage());
        }
        catch( MigrationSQLException msqlex)
        {
            // Release the connection object.
            m_dbAccess.releaseRepositoryConnection( con);

            System.out.println("EXCEPTION :SybaseSourceModelLoad.truncateSourceModel "
                            + msqlex.toString());

            throw new MigrationSourceModelException( 
			res.getString(oracle.mtg.plugin.server.ResConsts.FAILED_TO_TRUNCATE) + msqlex.getMessage());
        }		
    }
    
    /**
     * Deletes the user-defined index on the tables in the
     * source distribution model.
     *
     * @param   	con             [Oracle Connection object].
     * @return  	nothing.
     * @exception  	nothing.
     */
    private void sourceModelIndexDrop( Connection con)
    {
        Statement stat = null;
        Vector orderedStat = new Vector();

        try
        {
            stat = con.createStatement();

            // syslogins - sid
            orderedStat.addElement( "DROP INDEX SYBASE_syslogins_sid");

            // sysdatabases - DB_ID
            orderedStat.addElement( "DROP INDEX SYBASE_sysdatabases_db_id");
            orderedStat.addElement( "DROP INDEX SYBASE_sysdatabases_name");
            orderedStat.addElement( "DROP INDEX SYBASE_sysdatabases_dbid");

            // sysusers - UID
            orderedStat.addElement( "DROP INDEX SYBASE_sysusers_uid");
            orderedStat.addElement( "DROP INDEX SYBASE_sysusers_suid");
            orderedStat.addElement( "DROP INDEX SYBASE_sysusers_gid");
            orderedStat.addElement( "DROP INDEX SYBASE_sysusers_db_id");

            // syspermissions - ID
            orderedStat.addElement( "DROP INDEX SYBASE_permissions_db_id");
            orderedStat.addElement( "DROP INDEX SYBASE_permissions_id");	

            // sysprotects - ID
            orderedStat.addElement( "DROP INDEX SYBASE_sysprotects_db_id");
            orderedStat.addElement( "DROP INDEX SYBASE_sysprotects_id");
            orderedStat.addElement( "DROP INDEX SYBASE_sysprotects_uid");
            orderedStat.addElement( "DROP INDEX SYBASE_sysprotects_action");
            orderedStat.addElement( "DROP INDEX SYBASE_sysprotects_protecttype");

            // sysobjects - DB_ID
            orderedStat.addElement( "DROP INDEX SYBASE_sysobj_db_id");
            orderedStat.addElement( "DROP INDEX SYBASE_sysobj_id");		
            orderedStat.addElement( "DROP INDEX SYBASE_sysobj_xtype");
            orderedStat.addElement( "DROP INDEX SYBASE_sysobj_name");
            orderedStat.addElement( "DROP INDEX SYBASE_sysobj_uid");

            // syscolumns - ID
            orderedStat.addElement( "DROP INDEX SYBASE_syscol_id");
            orderedStat.addElement( "DROP INDEX SYBASE_syscol_db_id");

            // systypes - XUSERTYPE
            orderedStat.addElement( "DROP INDEX SYBASE_systypes_xutype");
            orderedStat.addElement( "DROP INDEX SYBASE_systypes_db_id");
            orderedStat.addElement( "DROP INDEX SYBASE_systypes_name");

            // sysindexes - ID
            orderedStat.addElement( "DROP INDEX SYBASE_sysindex_db_id");
            orderedStat.addElement( "DROP INDEX SYBASE_sysindex_id");
            orderedStat.addElement( "DROP INDEX SYBASE_sysindex_indid");

            // sysindexkeys - DB_ID
            orderedStat.addElement( "DROP INDEX SYBASE_sysindexkeys_db_id");
            orderedStat.addElement( "DROP INDEX SYBASE_sysindexkeys_id");
            orderedStat.addElement( "DROP INDEX SYBASE_sysindexkeys_indid");

            // sysreferences - RKEYID
            orderedStat.addElement( "DROP INDEX SYBASE_sysreferences_rkeyid");
            orderedStat.addElement( "DROP INDEX SYBASE_sysreferences_fkeyid");
            orderedStat.addElement( "DROP INDEX SYBASE_sysreferences_constid");
            orderedStat.addElement( "DROP INDEX SYBASE_sysreferences_db_id");

            // sysconstraints
            orderedStat.addElement( "DROP INDEX SYBASE_sysconstraints_constid");
            orderedStat.addElement( "DROP INDEX SYBASE_sysconstraints_db_id");
            orderedStat.addElement( "DROP INDEX SYBASE_sysconstraints_id");

            // syscomments
            orderedStat.addElement( "DROP INDEX SYBASE_syscomments_dbid");
            orderedStat.addElement( "DROP INDEX SYBASE_syscomments_id");
            orderedStat.addElement( "DROP INDEX SYBASE_syscomments_colid");

            // sysfiles
            orderedStat.addElement( "DROP INDEX SYBASE_sysfiles_db_id");
            orderedStat.addElement( "DROP INDEX SYBASE_sysfiles_fileid");

            // sysmembers
            orderedStat.addElement( "DROP INDEX SYBASE_sysmembers_db_id");
            orderedStat.addElement( "DROP INDEX SYBASE_sysmembers_memberuid");
            orderedStat.addElement( "DROP INDEX SYBASE_sysmembers_groupuid");

            // sysforeignkeys
            orderedStat.addElement( "DROP INDEX SYBASE_sysforeignkeys_db_id");
            orderedStat.addElement( "DROP INDEX SYBASE_sysforeignkeys_constid");
            orderedStat.addElement( "DROP INDEX SYBASE_sysforeignkeys_fkeyid");
            orderedStat.addElement( "DROP INDEX SYBASE_sysforeignkeys_rkeyid");

            for( Enumeration enum1 = orderedStat.elements() ; 
                            enum1.hasMoreElements() ;)
            {
                String sql = (String)enum1.nextElement();
                // Drops run one by one; an index that is absent is printed and skipped, so the
                // remaining ones are still dropped.
                try
                {
                    stat.execute( sql);
                }
                catch( SQLException e)
                {
                    System.out.println( e.toString());
                }
            }
            stat.close();

            // Clean the collections.
            orderedStat.removeAllElements();
        }
        catch( SQLException e)
        {
            try
            {
                if( stat != null)
                    stat.close();
            }
            catch( SQLException exp)
            {
            }
			
            System.out.println("EXCEPTION :SybaseSourceModelLoad."+
                            "sourceModelIndexDrop "+e.toString());
        }
    }
}
