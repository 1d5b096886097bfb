/*
 * Drives SybaseParser over Sybase view, trigger and procedure text and compares the PL/SQL it
 * writes, each test on a fresh TestRepository. The helpers wrap a body in a fixed procedure
 * header, parse it for source database 4 and return the procedure text, while the two-argument
 * proc first inserts a row into SYB11_PARSE_OPTIONS_PREF so the options it names steer the
 * translation. Later tests capture a connected source model and map stored procedures through
 * SybaseSourceModelMap, checking the order in which callees enter the Oracle model and what a
 * caller's exec turns into.
 */
package oracle.mtg.sybase11.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.Vector;

import oracle.mtg.oracleModel.server.OracleModelImpl;
import oracle.mtg.sybase11.TestRepository;
import oracle.mtg.sybase11.server.ObjectInfo;
import oracle.mtg.sybase11.server.ParseCheck;
import oracle.mtg.sybase11.server.SybaseSourceModelMap;

import org.junit.Before;
import org.junit.Test;

public class SybaseParserTest {

    private TestRepository m_repo;

    @Before
    public void setUp() throws Exception {
        m_repo = new TestRepository();
    }

    private SybaseParser parser() {
        return new SybaseParser(m_repo.services);
    }

    private SybaseSourceModelMap map() {
        return new SybaseSourceModelMap(m_repo.services);
    }

    private ParseReturnClass parse(String text) throws Exception {
        // Database id 4 is the one the option rows below are keyed on, and "p" is the procedure
        // name that appears in the output as p.v_a and p_pkg.
        return parser().parseStoredProcedure(4, text.getBytes(), 900, "p", "sa", 500, map());
    }

    private String proc(String body) throws Exception {
        return parse("create procedure p @a int, @s varchar(10) output as\n" + body).getPvt().getText();
    }

    /** The procedure with the type-wide options given (FUNCTION_PROCEDURE ... REPLICATE_TRANCOUNT). */
    private String proc(String options, String body) throws Exception {
        // Spaces become commas, so options must be 13 numbers split by single spaces, filling the
        // columns after the fixed 4, 0, 1; for example "1 7 ..." sets FUNCTION_PROCEDURE 1 and
        // FUNCTION_RETURN 7. OBJECT_ID 0 makes the row type-wide, unlike the per-object rows in
        // execPassesWhatTheCalleeTranslationAdded.
        m_repo.execute("INSERT INTO SYB11_PARSE_OPTIONS_PREF VALUES (4, 0, 1, " + options.replace(' ', ',') + ")");
        return proc(body);
    }

    private static void has(String text, String[] parts) {
        // Checks only that each fragment appears somewhere, and the failure message carries the
        // whole text.
        for (int i = 0; i < parts.length; i++)
            assertTrue(parts[i] + "\n" + text, text.contains(parts[i]));
    }

    private void fails(String body, String message) throws Exception {
        try {
            proc(body);
            // Reached only when parsing succeeded, which fails the test.
            fail(body);
        } catch (ParseException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void viewTakesTheSelect() throws Exception {
        String view = parser().parseViewText(4, "-- names\ncreate view dbo.v1 (t, n) as\nselect title, au_lname + ', ' + au_fname"
            + " from titles t, authors a where t.title_id *= a.au_id\nwith check option\n\n", 900, "v1", "sa", 501, map());
        // *= becomes (+) on the other side, + between strings becomes ||, the dbo. owner and
        // trailing blank lines are dropped, and the leading comment is kept.
        assertEquals("-- names\nCREATE OR REPLACE VIEW v1 (t, n) AS\nSELECT title, au_lname || ', ' || au_fname"
            + " FROM titles t, authors a WHERE t.title_id = a.au_id(+)\nWITH CHECK OPTION", view);
    }

    @Test
    public void triggerUsesTheRows() throws Exception {
        String trigger = parser().parseTriggerText(4, "create trigger trg on titles for insert, update as\n"
            + "if update(price) and exists (select * from inserted where price < 0)\nbegin\n"
            + "  raiserror 20001 'negative'\n  rollback transaction\nend\n"
            + "delete titleauthor from titleauthor, deleted d where titleauthor.title_id = d.title_id\n",
            900, "trg", "sa", 502, map()).getPvt().getText();
        // A row-level trigger: update(price) maps to UPDATING('price'), the EXISTS over inserted
        // reads :new and is counted into v_cond1, and rollback transaction becomes a second
        // application error; the join on deleted becomes :old.
        assertTrue(trigger, trigger.startsWith("CREATE OR REPLACE TRIGGER trg\nAFTER INSERT OR UPDATE ON titles\nFOR EACH ROW\n"
            + "DECLARE\n  v_cond1 NUMBER;\nBEGIN\n"));
        has(trigger, new String[] {
            "SELECT COUNT(*) INTO v_cond1 FROM DUAL WHERE EXISTS (SELECT * FROM DUAL WHERE :new.price < 0);\n"
            + "  IF UPDATING('price') AND v_cond1 > 0 THEN\n    RAISE_APPLICATION_ERROR(-20001, 'negative');\n"
            + "    RAISE_APPLICATION_ERROR(-20000, 'trg: transaction rolled back');\n  END IF;",
            "DELETE FROM titleauthor WHERE titleauthor.title_id = :old.title_id;" });
    }

    @Test
    public void procedureWithSeedOptions() throws Exception {
        ParseReturnClass result = parser().parseStoredProcedure(4, ("create procedure dbo.author_count @state char(2), @total int output\n"
            + "as\ndeclare @n int\nselect @n = count(*) from authors where state = @state\nif @n = 0\nbegin\n"
            + "    print \"none\"\n    return 1\nend\nselect @total = @n\nselect au_id, au_lname from authors where state = @state\n"
            + "return 0\n").getBytes(), 900, "author_count", "sa", 500, map());
        // With the seed options it stays a procedure: @state becomes an IN parameter qualified by
        // the procedure name inside SQL, the output parameter becomes IN OUT, the trailing result
        // set becomes an extra rc1 cursor parameter typed from a generated package, both returns
        // become plain RETURN, and a handler prints SQLERRM and re-raises.
        assertEquals("CREATE OR REPLACE PROCEDURE author_count (state IN CHAR, total IN OUT NUMBER, rc1 IN OUT author_count_pkg.rct)\n"
            + "AS\n  n NUMBER(10,0);\nBEGIN\n"
            + "  SELECT COUNT(*) INTO n FROM authors WHERE state = author_count.state;\n"
            + "  IF n = 0 THEN\n    DBMS_OUTPUT.PUT_LINE('none');\n    RETURN;\n  END IF;\n  total := n;\n"
            + "  OPEN rc1 FOR SELECT au_id, au_lname FROM authors WHERE state = author_count.state;\n  RETURN;\n"
            + "EXCEPTION\n  WHEN OTHERS THEN\n    DBMS_OUTPUT.PUT_LINE('author_count: ' || SQLERRM);\n    RAISE;\n"
            + "END author_count;\n", result.getPvt().getText());
        assertEquals("author_count_pkg", result.getPkg().getName());
        assertEquals("CREATE OR REPLACE PACKAGE author_count_pkg AS\n  TYPE rct IS REF CURSOR;\nEND author_count_pkg;\n",
            result.getPkg().getText());
        // No temporary tables here, so no DDL comes with the procedure.
        assertNull(result.getDdl());
    }

    @Test
    public void controlFlow() throws Exception {
        // @a is assigned, so it is expected to be read through local v_a initialised from
        // parameter a; conditions with subqueries are first counted into v_condN, continue becomes
        // a GOTO to a label at the loop end, break becomes EXIT, and a while over a subquery
        // becomes LOOP with EXIT WHEN.
        has(proc("if not exists (select * from t where x = @a) select @a = 1\nelse begin select @a = 2 end\n"
            + "while @a < 10 begin\n select @a = @a + 1\n if @a = 5 continue\n if @a > 8 break\nend\n"
            + "while (select count(*) from t) > @a select @a = @a + 1\ngoto done\ndone:\nreturn 2\n"), new String[] {
            "SELECT COUNT(*) INTO v_cond1 FROM DUAL WHERE EXISTS (SELECT * FROM t WHERE x = p.v_a);\n"
            + "  IF NOT v_cond1 > 0 THEN\n    v_a := 1;\n  ELSE\n    v_a := 2;\n  END IF;",
            "WHILE v_a < 10 LOOP\n    v_a := v_a + 1;\n    IF v_a = 5 THEN\n      GOTO continue_1;\n    END IF;\n"
            + "    IF v_a > 8 THEN\n      EXIT;\n    END IF;\n  <<continue_1>>\n    NULL;\n  END LOOP;",
            "LOOP\n    SELECT COUNT(*) INTO v_cond2 FROM DUAL WHERE (SELECT COUNT(*) FROM t) > p.v_a;\n"
            + "    EXIT WHEN NOT (v_cond2 > 0);\n    v_a := v_a + 1;\n  END LOOP;",
            "GOTO done;\n<<done>>\n  NULL;\n  RETURN;\n", "v_a NUMBER(10,0) := a;" });
    }

    @Test
    public void dataStatements() throws Exception {
        ParseReturnClass result = parse("create proc p @a int as\ncreate table #t (k int not null, v varchar(10) null)\n"
            + "insert into #t (k, v) values (@a, 'x')\ninsert #t select k, v from s where k > @a\n"
            + "update t set v = s.v from t, s where t.k = s.k and s.k > 5\ndelete t from t, s where t.k = s.k\n"
            + "delete from t where v = null\nselect k, v into #u from t where k = 1\nselect @a = k from #u\n"
            + "drop table #t\ntruncate table t\n");
        // #t and #u map to tt_t and tt_u; update and delete with a from-join become correlated
        // EXISTS subqueries, = null becomes IS NULL, select into a variable gets a NO_DATA_FOUND
        // guard, dropping a temp table becomes DELETE, and truncate runs as dynamic SQL.
        has(result.getPvt().getText(), new String[] {
            "INSERT INTO tt_t (k, v) VALUES (p.v_a, 'x');", "INSERT INTO tt_t SELECT k, v FROM s WHERE k > p.v_a;",
            "UPDATE t SET v = (SELECT s.v FROM s WHERE t.k = s.k AND s.k > 5 AND ROWNUM = 1)"
            + " WHERE EXISTS (SELECT 1 FROM s WHERE t.k = s.k AND s.k > 5);",
            "DELETE FROM t WHERE EXISTS (SELECT 1 FROM s WHERE t.k = s.k);", "DELETE FROM t WHERE v IS NULL;",
            "INSERT INTO tt_u SELECT k, v FROM t WHERE k = 1;",
            "BEGIN\n    SELECT k INTO v_a FROM tt_u;\n  EXCEPTION\n    WHEN NO_DATA_FOUND THEN\n      NULL;\n  END;",
            "DELETE FROM tt_t;", "EXECUTE IMMEDIATE 'TRUNCATE TABLE t';" });
        // Both temporary tables come back as DDL in order of appearance: one from create table
        // and, for select into, an empty copy built with WHERE 1 = 0.
        Vector ddl = result.getDdl();
        assertEquals("CREATE GLOBAL TEMPORARY TABLE tt_t (\n  k NUMBER(10,0) NOT NULL,\n  v VARCHAR2(10) NULL\n) ON COMMIT PRESERVE ROWS",
            ((NamedText) ddl.elementAt(0)).getText());
        assertEquals("CREATE GLOBAL TEMPORARY TABLE tt_u ON COMMIT PRESERVE ROWS AS SELECT k k, v v FROM t WHERE 1 = 0",
            ((NamedText) ddl.elementAt(1)).getText());
    }

    @Test
    public void cursors() throws Exception {
        // @@sqlstatus becomes a local sqlstatus set to 0 or 2 from c%FOUND after each fetch, while
        // set nocount and deallocate survive only as comments.
        has(proc("declare c cursor for select k from t where k > @a for update of k\nset nocount on\nopen c\n"
            + "fetch c into @a\nwhile @@sqlstatus = 0 begin\n update t set k = 0 where current of c\n fetch c into @a\nend\n"
            + "close c\ndeallocate cursor c\n"), new String[] {
            "  sqlstatus NUMBER := 0;\n  CURSOR c IS SELECT k FROM t WHERE k > p.v_a FOR UPDATE OF k;\nBEGIN\n"
            + "  -- SET nocount on (dropped)\n  OPEN c;\n  FETCH c INTO v_a;\n"
            + "  IF c%FOUND THEN\n    sqlstatus := 0;\n  ELSE\n    sqlstatus := 2;\n  END IF;\n  WHILE sqlstatus = 0 LOOP\n"
            + "    UPDATE t SET k = 0 WHERE CURRENT OF c;",
            "  CLOSE c;\n  -- DEALLOCATE CURSOR c\n" });
    }

    @Test
    public void execRaiserrorPrintAndTransactions() throws Exception {
        // exec with a return variable calls q, passing @x by name, and sets rc to 0; the database
        // prefix of pubs2..r is dropped; %1! placeholders are filled by REPLACE; transaction
        // statements keep a trancount counter, committing only when it reaches 0, and a full
        // rollback resets it.
        has(proc("declare @rc int\nexec @rc = q @a, @s output, @x = 'lit'\nexecute pubs2..r\n"
            + "raiserror 50001 'bad %1!', @a\nprint 'a is %1!', @a\nprint @s\nbegin tran\nsave transaction sp\n"
            + "rollback tran sp\ncommit tran\nrollback\n"), new String[] {
            "q(a, s, x => 'lit');\n  rc := 0;\n  r;\n", "RAISE_APPLICATION_ERROR(-20001, REPLACE('bad %1!', '%1!', a));",
            "DBMS_OUTPUT.PUT_LINE(REPLACE('a is %1!', '%1!', a));\n  DBMS_OUTPUT.PUT_LINE(s);",
            "trancount := trancount + 1;\n  SAVEPOINT sp;\n  ROLLBACK TO SAVEPOINT sp;\n  IF trancount > 0 THEN\n"
            + "    trancount := trancount - 1;\n  END IF;\n  IF trancount = 0 THEN\n    COMMIT;\n  END IF;\n"
            + "  ROLLBACK;\n  trancount := 0;" });
    }

    @Test
    public void expressionsAndFunctions() throws Exception {
        // Style 112 maps to YYYYMMDD, datepart(mm) to TO_CHAR with 'MM', datediff(dd) to a
        // difference of truncated dates, replicate to RPAD, & to BITAND, @@rowcount and @@error to
        // SQL%ROWCOUNT and SQLCODE, a [A-Z] pattern to TRANSLATE into ~ before LIKE, and the
        // trailing select to OPEN rc1 with name = col turned into an alias.
        has(proc("declare @d datetime, @m money\nselect @d = getdate(), @m = $1.50, @s = 'x' + convert(char(8), @d, 112)\n"
            + "select @a = datepart(mm, @d) % 7, @d = dateadd(month, 2, @d), @a = datediff(dd, '1/15/1999', @d)\n"
            + "select @s = substring(upper(@s), 1, 2) + str(@m, 6, 1) + replicate('-', 2), @a = charindex('a', @s)\n"
            + "select @a = isnull(@a, 0) & 3, @a = @@rowcount + @@error, @a = datalength(ltrim(rtrim(@s)))\n"
            + "if @d > '1/15/1999' and @s like '[A-Z]%' and @a in (1, 2) and @a not between 3 and 4 select @a = -@a\n"
            + "select name = au_lname, count(distinct x) from t where y *= z group by au_lname having max(q) != 1\n"), new String[] {
            "d := SYSDATE;\n  m := 1.50;\n  s := 'x' || TO_CHAR(d, 'YYYYMMDD');",
            "v_a := MOD(TO_NUMBER(TO_CHAR(d, 'MM')), 7);\n  d := ADD_MONTHS(d, 2);\n"
            + "  v_a := (TRUNC(d) - TRUNC(TO_DATE('1/15/1999','MM/DD/YYYY')));",
            "s := SUBSTR(UPPER(s), 1, 2) || LPAD(TO_CHAR(ROUND(m, 1)), 6) || RPAD('-', LENGTH('-') * 2, '-');\n"
            + "  v_a := INSTR(s, 'a');",
            "v_a := BITAND(NVL(v_a, 0), 3);\n  v_a := SQL%ROWCOUNT + SQLCODE;\n  v_a := LENGTH(LTRIM(RTRIM(s)));",
            "IF d > TO_DATE('1/15/1999','MM/DD/YYYY') AND TRANSLATE(s, 'ABCDEFGHIJKLMNOPQRSTUVWXYZ', '~~~~~~~~~~~~~~~~~~~~~~~~~~')"
            + " LIKE '~%' AND v_a IN (1, 2) AND v_a NOT BETWEEN 3 AND 4 THEN\n    v_a := -v_a;",
            "OPEN rc1 FOR SELECT au_lname name, COUNT(DISTINCT x) FROM t WHERE y = z(+) GROUP BY au_lname HAVING MAX(q) <> 1;" });
    }

    @Test
    public void functionAndFunctionReturn() throws Exception {
        // FUNCTION_PROCEDURE 1 with FUNCTION_RETURN 7 makes p a function returning NUMBER: return
        // 3 keeps its value, while a bare return and the end of the body both return 7.
        String text = proc("1 7 0 1 0 1 1 0 0 0 1 0 1", "if @a = 1 return 3\nreturn\n");
        has(text, new String[] { "CREATE OR REPLACE FUNCTION p (a IN NUMBER, s IN OUT VARCHAR2) RETURN NUMBER\n",
            "    RETURN 3;\n  END IF;\n  RETURN 7;\n  RETURN 7;\n" });
    }

    @Test
    public void resultSetAsFunctionOrOutputArguments() throws Exception {
        // RESULT_SET 1 makes the result set the function's return value, of type p_pkg.rct.
        has(proc("2 0 1 1 0 1 1 0 0 0 1 0 1", "select k from t\nreturn 1\n"), new String[] {
            "CREATE OR REPLACE FUNCTION p (a IN NUMBER, s IN OUT VARCHAR2) RETURN p_pkg.rct\nAS\n  rc1 p_pkg.rct;\n",
            "OPEN rc1 FOR SELECT k FROM t;\n  RETURN rc1;" });
        // RESULT_SET 2 instead hands the columns back through OUT parameters typed from the
        // selected columns, and no package is made.
        m_repo.execute("UPDATE SYB11_PARSE_OPTIONS_PREF SET RESULT_SET = 2 WHERE SOURCE_DB_ID = 4");
        ParseReturnClass result = parse("create proc p as select k, n = count(*) from t group by k");
        assertNull(result.getPkg());
        has(result.getPvt().getText(), new String[] { "PROCEDURE p (k OUT t.k%TYPE, n OUT NUMBER)\n",
            "SELECT k, COUNT(*) n INTO k, n FROM t GROUP BY k;" });
    }

    @Test
    public void noExceptionHandlerAndDebugLines() throws Exception {
        // EXCEPTIONS 0 leaves out the handler, and DEBUG 1 prints a line at entry and at each
        // return.
        String text = proc("2 0 0 0 1 1 1 0 0 0 1 0 1", "return\n");
        assertFalse(text, text.contains("EXCEPTION"));
        has(text, new String[] { "BEGIN\n  DBMS_OUTPUT.PUT_LINE('p: begin');\n  DBMS_OUTPUT.PUT_LINE('p: return');\n  RETURN;\n" });
    }

    @Test
    public void noPrefixNoCommentsAliases() throws Exception {
        // VARIABLE_PREFIX 0 keeps @a as plain a, COMMENTS 0 drops the -- comment, and ALIAS 1
        // gives each select column an alias: its own name, colN by position for an expression, or
        // the name given with =.
        String text = proc("2 0 0 1 0 0 0 1 0 0 1 0 1", "-- gone\nselect k, k * 2, n = 1 from t where k = @a\n");
        assertFalse(text, text.contains("gone"));
        has(text, new String[] { "OPEN rc1 FOR SELECT k k, k * 2 col2, 1 n FROM t WHERE k = a;" });
    }

    @Test
    public void parameterMadeInOutOrAddedInOut() throws Exception {
        // IN_OUT 1 makes the assigned input parameter IN OUT itself.
        has(proc("2 0 0 1 0 1 1 0 1 0 1 0 1", "select @a = 1\n"), new String[] { "(a IN OUT NUMBER, s IN OUT VARCHAR2)", "  a := 1;" });
        // Removes the earlier row, so only the IN_OUT 2 row below holds for database 4.
        m_repo.execute("DELETE FROM SYB11_PARSE_OPTIONS_PREF WHERE SOURCE_DB_ID = 4");
        // IN_OUT 2 keeps a as IN and adds a_out, copied from a at the start and assigned from then
        // on.
        has(proc("2 0 0 1 0 1 1 0 2 0 1 0 1", "select @a = 1\n"), new String[] {
            "(a IN NUMBER, a_out IN OUT NUMBER, s IN OUT VARCHAR2)", "BEGIN\n  a_out := a;\n  a_out := 1;" });
    }

    @Test
    public void tempTablesNamedAndMadePlain() throws Exception {
        // Same as the seed row except APPEND_PROC_NAME 1, which suffixes the temp table with the
        // procedure name, and O8I_TEMP_TABLE 0, which makes a plain table.
        m_repo.execute("INSERT INTO SYB11_PARSE_OPTIONS_PREF VALUES (4, 0, 1, 2, 0, 0, 1, 0, 1, 1, 0, 0, 1, 0, 0, 1)");
        ParseReturnClass result = parse("create proc p as\ncreate table #t (k int)\ndrop table #t\n");
        assertEquals("CREATE TABLE tt_t_p (\n  k NUMBER(10,0)\n)", ((NamedText) result.getDdl().elementAt(0)).getText());
        has(result.getPvt().getText(), new String[] { "DELETE FROM tt_t_p;" });
    }

    @Test
    public void reservedWordsQuotedOrRefused() throws Exception {
        // With MORE_RESERVED_WORDS 0 from the seed row, level is refused; column 8 is where level
        // starts in "select level".
        fails("select level from t\n", "Line 2, column 8: the name level is an Oracle reserved word");
        // MORE_RESERVED_WORDS 1 quotes the word in upper case instead.
        has(proc("2 0 0 1 0 1 1 0 0 0 1 1 1", "select level from t\n"), new String[] { "SELECT \"LEVEL\" FROM t" });
    }

    @Test
    public void trancountDropped() throws Exception {
        // REPLICATE_TRANCOUNT 0 replaces @@trancount by 0 and turns begin tran into a comment, so
        // the branch keeps only NULL.
        has(proc("2 0 0 1 0 1 1 0 0 0 1 0 0", "if @@trancount = 0 begin tran\ncommit\n"), new String[] {
            "  IF 0 = 0 THEN\n    -- BEGIN TRANSACTION dropped\n    NULL;\n  END IF;\n  COMMIT;" });
    }

    @Test
    public void syntaxErrorAndUnsupportedConstructNameTheLine() throws Exception {
        fails("select @a = \n", "Line 3, column 1: expression expected, found end of text");
        // The error points at the unsupported statement even though the statement before it
        // parsed.
        fails("print 'x'\nwaitfor delay '0:01'\n", "Line 3, column 1: unsupported statement waitfor");
        // Column 13 is where object_id starts, and the message gives the argument count.
        fails("select @a = object_id('t')\n", "Line 2, column 13: unsupported function object_id with 1 arguments");
    }

    @Test
    public void parseCheckRewritesBracketPatterns() {
        ParseCheck check = new ParseCheck();
        // Each bracket class becomes ~ after TRANSLATE maps its characters to ~, a range expands
        // to its members, a [^...] class becomes _, and double quotes become single quotes.
        assertEquals("(TRANSLATE(zip, '0123456789', '~~~~~~~~~~') LIKE '~~~-~~' or TRANSLATE(c, 'AB', '~~') NOT LIKE '~_%')",
            check.parseString("(zip LIKE \"[0-9][0-9][0-9]-[0-9][0-9]\" or c not like '[AB][^a]%')"));
        // Text without bracket patterns comes back unchanged.
        assertEquals("(state like 'C%' and qty > 0)", check.parseString("(state like 'C%' and qty > 0)"));
    }

    private static String mapProcedures(TestRepository repo, int[] ids) throws Exception {
        // Builds one ObjectInfo per id, all in database 4, maps them in one call, then lists the
        // Oracle model's object names in the order they were added, each followed by a space.
        Vector objects = new Vector();
        for (int i = 0; i < ids.length; i++)
            objects.addElement(new ObjectInfo(ids[i], 4));
        Connection rcn = repo.dbAccess.getRepositoryConnection();
        new SybaseSourceModelMap(repo.services).mapStoredProcedures(rcn, objects, true);
        repo.dbAccess.releaseRepositoryConnection(rcn);
        OracleModelImpl model = repo.services.getOracleModelService();
        StringBuffer order = new StringBuffer();
        for (int i = 0; i < model.getObjects().size(); i++)
            order.append(((OracleModelImpl.ModelObject) model.getObjects().elementAt(i)).name).append(' ');
        return order.toString();
    }

    @Test
    public void execMapsTheCalleeFirstAndACycleEnds() throws Exception {
        TestRepository repo = TestRepository.captured();
        // Mapping title_report (143) first still adds its callees author_count and byroyalty ahead
        // of it, each right after its package.
        assertEquals("author_count_pkg author_count byroyalty_pkg byroyalty title_report_pkg title_report ",
            mapProcedures(repo, new int[] { 143, 141, 142 }));
        // byroyalty and title_report run each other
        TestRepository cycle = TestRepository.captured();
        // Makes byroyalty execute title_report, which already executes byroyalty, so the two call
        // each other.
        cycle.execute("UPDATE SYBASE11_SYSCOMMENTS SET \"TEXT\" = 'create procedure byroyalty as exec title_report'"
            + " WHERE DB_ID = 4 AND ID = 142");
        String order = mapProcedures(cycle, new int[] { 142, 143, 141 });
        // The cycle must end: mapping finishes, title_report precedes byroyalty, and no repository
        // connection is left in use.
        assertTrue(order, order.indexOf("byroyalty ") > order.indexOf("title_report "));
        assertEquals(0, cycle.dbAccess.getConnectionsInUse());
    }

    @Test
    public void execPassesWhatTheCalleeTranslationAdded() throws Exception {
        TestRepository repo = TestRepository.captured();
        mapProcedures(repo, new int[] { 143 });
        // Mapping 143 alone translates its callees too, so the caller declares a cursor for each
        // callee's result set and passes it as the last argument, and capturing exec's return
        // value becomes rc := 0.
        has(repo.services.getOracleModelService().find(143, 4, "SPR").text, new String[] {
            "  author_count_rc1 author_count_pkg.rct;\n  byroyalty_rc1 byroyalty_pkg.rct;\n",
            "author_count(state, total, author_count_rc1);\n  rc := 0;", "byroyalty(100, byroyalty_rc1);" });
        // author_count a function (FUNCTION_PROCEDURE 1), byroyalty returning its cursor (RESULT_SET 1)
        TestRepository options = TestRepository.captured();
        // Per-object rows for 141 and 142 change the options for just those two procedures.
        options.execute("INSERT INTO SYB11_PARSE_OPTIONS_PREF VALUES (4, 141, 1, 1, 0, 0, 1, 0, 1, 1, 0, 0, 0, 1, 0, 1)");
        options.execute("INSERT INTO SYB11_PARSE_OPTIONS_PREF VALUES (4, 142, 1, 2, 0, 1, 1, 0, 1, 1, 0, 0, 0, 1, 0, 1)");
        mapProcedures(options, new int[] { 143 });
        // The function's result now goes straight into rc, and byroyalty's cursor comes back as
        // its return value instead of an argument.
        has(options.services.getOracleModelService().find(143, 4, "SPR").text, new String[] {
            "rc := author_count(state, total, author_count_rc1);", "byroyalty_rc1 := byroyalty(100);" });
    }
}
