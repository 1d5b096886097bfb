-- Stand-in for the system catalog of a Sybase 11 server, as the plug-in reads it through ODBC.
-- JdbcOdbcDriver runs this script (H2, MODE=MSSQLServer, IGNORE_CATALOGS=TRUE) once per in-memory
-- data source. Every database name resolves to the same default schema, so master..sysdatabases
-- and pubs2..sysobjects name tables of this one script, and master.dbo.spt_values the table of
-- schema dbo. It holds the master tables and the catalog of ONE user database, pubs2 (dbid 4).
-- Columns are those the plug-in copies (SELECT * or its own select lists) into the SYBASE11_
-- repository tables. H2's tinyint is signed, so tinyint columns holding values over 127
-- (syscolumns.status and length, systypes.length, sysprotects.action) are smallint here.

-- ---------------------------------------------------------------- master
create table syslogins (suid smallint not null, status smallint default 0 not null,
  accdate datetime default '1997-06-12 09:00:00' not null, totcpu int default 0 not null,
  totio int default 0 not null, spacelimit int default 0 not null, timelimit int default 0 not null,
  resultlimit int default 0 not null, dbname varchar(30), name varchar(30) not null,
  password varbinary(30), language varchar(30), pwdate datetime default '1997-06-12 09:00:00',
  audflags int default 0, fullname varchar(30), srvname varchar(30));
insert into syslogins (suid, dbname, name, password, fullname) values
 (1, 'master', 'sa', X'6f3a0c9e21', null),
 (2, 'master', 'probe', X'1b7d44e2a0', null),
 (3, 'pubs2', 'mary', X'9c02d5e6f1', 'Mary Smith'),
 (4, 'pubs2', 'john', X'4e88a1370b', 'John Doe');
-- the logins that may connect (sa is the server's admin login, see JdbcOdbcDriver)
create user mary password 'marypw' admin;
create user john password 'johnpw' admin;

create table sysdatabases (name varchar(30) not null, dbid smallint not null,
  suid smallint default 1 not null, status smallint default 0 not null,
  version smallint default 1 not null, logptr int not null,
  crdate datetime default '1997-06-12 09:00:00' not null,
  dumptrdate datetime default '1997-06-12 09:00:00' not null, status2 smallint default 0,
  audflags int default 0, deftabaud int default 0, defvwaud int default 0, defpraud int default 0,
  def_remote_type smallint, def_remote_loc varchar(255));
insert into sysdatabases (name, dbid, status, logptr) values
 ('master', 1, 0, 1210), ('tempdb', 2, 12, 2570), ('model', 3, 0, 1546), ('pubs2', 4, 4, 16777790);

create table sysdevices (low int not null, high int not null, status smallint not null,
  cntrltype smallint not null, name varchar(30), phyname varchar(127), mirrorname varchar(127));
insert into sysdevices values
 (0, 10239, 3, 0, 'master', '/sybase/data/master.dat', null),
 (16777216, 16779263, 2, 0, 'pubsdev', '/sybase/data/pubsdev.dat', null),
 (0, 20000, 16, 2, 'tapedump1', '/dev/nrmt0', null);

create table sysusages (dbid smallint not null, segmap int not null, lstart int, size int,
  vstart int, pad smallint, unreservedpgs int);
insert into sysusages values (1, 7, 0, 1536, 4, null, 208), (3, 7, 0, 1024, 1540, null, 880),
 (2, 7, 0, 1024, 2564, null, 920), (4, 7, 0, 2048, 16777216, null, 1610);

create table sysconfigures (config smallint not null, "VALUE" int not null,
  comment varchar(255) not null, status smallint not null, name varchar(80), parent smallint,
  value2 varchar(255), value3 int, value4 int);
insert into sysconfigures values
 (103, 25, 'number of user connections', 1, 'number of user connections', 19, null, 0, 0),
 (104, 7680, 'total memory', 1, 'total memory', 19, null, 0, 0),
 (116, 10, 'number of devices', 1, 'number of devices', 19, null, 0, 0),
 (124, 0, 'default language id', 1, 'default language id', 17, null, 0, 0);

create table syslanguages (langid smallint not null, dateformat char(3) not null,
  datefirst tinyint not null, upgrade int not null, name varchar(30) not null, alias varchar(30),
  months varchar(251) not null, shortmonths varchar(119) not null, days varchar(216) not null);
insert into syslanguages values (1, 'dmy', 1, 0, 'french', 'french',
 'janvier,fevrier,mars,avril,mai,juin,juillet,aout,septembre,octobre,novembre,decembre',
 'jan,fev,mar,avr,mai,jui,jul,aou,sep,oct,nov,dec',
 'lundi,mardi,mercredi,jeudi,vendredi,samedi,dimanche');

create schema dbo;
create table dbo.spt_values (name varchar(28), number int not null, type char(2) not null,
  low int, high int, msgnum int);
-- type 'T': the actions of sysprotects
insert into dbo.spt_values (name, number, type) values ('References', 151, 'T'), ('Select', 193, 'T'),
 ('Insert', 195, 'T'), ('Delete', 196, 'T'), ('Update', 197, 'T'), ('Create Table', 198, 'T'),
 ('Grant', 205, 'T'), ('Revoke', 206, 'T'), ('Create View', 207, 'T'),
 ('Create Procedure', 222, 'T'), ('Execute', 224, 'T'), ('Create Default', 233, 'T'),
 ('Create Rule', 236, 'T'), ('user table', 3, 'O'), ('view', 2, 'O'), ('stored procedure', 4, 'O');

-- ---------------------------------------------------------------- pubs2
create table sysusers (suid smallint not null, uid smallint not null, gid smallint not null,
  name varchar(30) not null, environ varchar(255));
-- groups have uid 0 (public) or from 16384 on; guest has no login (suid -1)
insert into sysusers (suid, uid, gid, name) values (-2, 0, 0, 'public'), (1, 1, 0, 'dbo'),
 (-1, 2, 0, 'guest'), (3, 3, 16384, 'mary'), (4, 4, 0, 'john'), (-2, 16384, 16384, 'sales');

create table sysalternates (suid smallint not null, altsuid smallint not null);
insert into sysalternates values (2, 1);

create table syssegments (segment smallint not null, name varchar(30) not null, status int);
insert into syssegments values (0, 'system', 0), (1, 'default', 1), (2, 'logsegment', 0);

create table systypes (uid smallint default 1 not null, usertype smallint not null,
  variable bit default 0 not null, allownulls bit default 0 not null, type tinyint not null,
  length smallint not null, tdefault int default 0 not null, domain int default 0 not null,
  name varchar(30) not null, printfmt varchar(255), prec tinyint, scale tinyint,
  ident tinyint default 0, hierarchy tinyint);
insert into systypes (usertype, variable, allownulls, type, length, name, prec, scale, hierarchy) values
 (1, 0, 0, 47, 255, 'char', null, null, 18), (2, 1, 0, 39, 255, 'varchar', null, null, 19),
 (3, 0, 0, 45, 255, 'binary', null, null, 26), (4, 1, 0, 37, 255, 'varbinary', null, null, 27),
 (5, 0, 0, 48, 1, 'tinyint', null, null, 15), (6, 0, 0, 52, 2, 'smallint', null, null, 14),
 (7, 0, 0, 56, 4, 'int', null, null, 13), (8, 0, 0, 62, 8, 'float', null, null, 10),
 (10, 0, 0, 63, 17, 'numeric', 18, 0, 12), (11, 0, 0, 60, 8, 'money', null, null, 7),
 (12, 0, 0, 61, 8, 'datetime', null, null, 3), (13, 0, 1, 38, 4, 'intn', null, null, 13),
 (14, 0, 1, 109, 8, 'floatn', null, null, 10), (15, 0, 1, 111, 8, 'datetimn', null, null, 3),
 (16, 0, 0, 50, 1, 'bit', null, null, 16), (17, 0, 1, 110, 8, 'moneyn', null, null, 7),
 (18, 1, 0, 39, 30, 'sysname', null, null, 19), (19, 0, 1, 35, 16, 'text', null, null, 20),
 (20, 0, 1, 34, 16, 'image', null, null, 21), (21, 0, 0, 122, 4, 'smallmoney', null, null, 8),
 (22, 0, 0, 58, 4, 'smalldatetime', null, null, 4), (23, 0, 0, 59, 4, 'real', null, null, 11),
 (24, 0, 0, 47, 255, 'nchar', null, null, 22), (25, 1, 0, 39, 255, 'nvarchar', null, null, 23),
 (26, 0, 0, 55, 17, 'decimal', 18, 0, 12), (27, 0, 1, 106, 17, 'decimaln', 18, 0, 12),
 (28, 0, 1, 108, 17, 'numericn', 18, 0, 12), (80, 1, 0, 37, 8, 'timestamp', null, null, 27),
 -- user defined types (usertype above 100)
 (101, 1, 0, 39, 11, 'id', null, null, 19), (102, 1, 0, 39, 6, 'tid', null, null, 19);

create table sysobjects (name varchar(30) not null, id int not null, uid smallint default 1 not null,
  type char(2) not null, userstat smallint default 0 not null, sysstat smallint not null,
  indexdel smallint default 0 not null, schemacnt smallint default 0 not null,
  sysstat2 int default 0 not null, crdate datetime default '1997-06-12 10:00:00' not null,
  expdate datetime default '1997-06-12 10:00:00' not null, deltrig int default 0 not null,
  instrig int default 0 not null, updtrig int default 0 not null, seltrig int default 0 not null,
  ckfirst int default 0 not null, cache smallint default 0 not null, audflags int default 0,
  objspare int default 0 not null, versionts varbinary(12));
-- deltrig of a trigger or constraint holds its table
insert into sysobjects (name, id, uid, type, sysstat, deltrig, instrig, updtrig, ckfirst) values
 ('publishers', 101, 1, 'U', 3, 0, 0, 0, 0), ('authors', 102, 1, 'U', 3, 0, 0, 0, 0),
 ('titles', 103, 1, 'U', 3, 151, 151, 151, 162), ('titleauthor', 104, 1, 'U', 3, 0, 0, 0, 0),
 ('blurbs', 105, 1, 'U', 3, 0, 0, 0, 0), ('sales', 106, 1, 'U', 3, 0, 0, 0, 0),
 ('au_pix', 107, 3, 'U', 3, 0, 0, 0, 0),
 ('titles_pub_fk', 121, 1, 'RI', 9, 103, 0, 0, 0), ('ta_au_fk', 122, 1, 'RI', 9, 104, 0, 0, 0),
 ('ta_title_fk', 123, 1, 'RI', 9, 104, 0, 0, 0), ('blurbs_au_fk', 124, 1, 'RI', 9, 105, 0, 0, 0),
 ('titleview', 131, 1, 'V', 2, 0, 0, 0, 0),
 ('author_count', 141, 1, 'P', 4, 0, 0, 0, 0), ('byroyalty', 142, 1, 'P', 4, 0, 0, 0, 0),
 ('title_report', 143, 1, 'P', 4, 0, 0, 0, 0),
 ('titles_trg', 151, 1, 'TR', 8, 103, 0, 0, 0),
 ('au_id_rule', 161, 1, 'R', 7, 0, 0, 0, 0), ('price_chk', 162, 1, 'R', 7, 103, 0, 0, 0),
 ('phone_dflt', 171, 1, 'D', 6, 0, 0, 0, 0), ('pubdate_dflt', 172, 1, 'D', 6, 0, 0, 0, 0);

create table syscolumns (id int not null, number smallint default 0 not null, colid tinyint not null,
  status smallint not null, type tinyint not null, length smallint not null, offset smallint not null,
  usertype smallint not null, cdefault int default 0 not null, domain int default 0 not null,
  name varchar(30) not null, printfmt varchar(255), prec tinyint, scale tinyint, remote_type int,
  remote_name varchar(30));
-- status 8 allows nulls, 128 identity; nullable char/int/money/float/datetime columns carry the
-- varchar/intn/moneyn/floatn/datetimn type code beside the usertype of their declared type
insert into syscolumns (id, colid, status, type, length, offset, usertype, cdefault, domain, name) values
 (101, 1, 0, 47, 4, 2, 1, 0, 0, 'pub_id'), (101, 2, 8, 39, 40, -1, 2, 0, 0, 'pub_name'),
 (101, 3, 8, 39, 20, -2, 2, 0, 0, 'city'), (101, 4, 8, 39, 2, -3, 1, 0, 0, 'state'),
 (102, 1, 0, 39, 11, -1, 101, 0, 161, 'au_id'), (102, 2, 0, 39, 40, -2, 2, 0, 0, 'au_lname'),
 (102, 3, 0, 39, 20, -3, 2, 0, 0, 'au_fname'), (102, 4, 0, 47, 12, 2, 1, 171, 0, 'phone'),
 (102, 5, 8, 39, 40, -4, 2, 0, 0, 'address'), (102, 6, 8, 39, 20, -5, 2, 0, 0, 'city'),
 (102, 7, 8, 39, 2, -6, 1, 0, 0, 'state'), (102, 8, 8, 39, 10, -7, 1, 0, 0, 'postalcode'),
 (103, 1, 0, 39, 6, -1, 102, 0, 0, 'title_id'), (103, 2, 0, 39, 80, -2, 2, 0, 0, 'title'),
 (103, 3, 0, 47, 12, 2, 1, 0, 0, 'type'), (103, 4, 8, 39, 4, -3, 1, 0, 0, 'pub_id'),
 (103, 5, 8, 110, 8, -4, 11, 0, 162, 'price'), (103, 6, 8, 110, 8, -5, 11, 0, 0, 'advance'),
 (103, 7, 8, 38, 4, -6, 7, 0, 0, 'total_sales'), (103, 8, 8, 39, 200, -7, 2, 0, 0, 'notes'),
 (103, 9, 0, 61, 8, 14, 12, 172, 0, 'pubdate'), (103, 10, 0, 50, 1, 22, 16, 0, 0, 'contract'),
 (104, 1, 0, 39, 11, -1, 101, 0, 0, 'au_id'), (104, 2, 0, 39, 6, -2, 102, 0, 0, 'title_id'),
 (104, 3, 8, 38, 1, -3, 5, 0, 0, 'au_ord'), (104, 4, 8, 38, 4, -4, 7, 0, 0, 'royaltyper'),
 (105, 1, 0, 39, 11, -1, 101, 0, 0, 'au_id'), (105, 2, 8, 35, 16, -2, 19, 0, 0, 'copy'),
 (106, 1, 0, 47, 4, 2, 1, 0, 0, 'stor_id'), (106, 3, 0, 58, 4, 10, 22, 0, 0, 'date'),
 (106, 4, 0, 52, 2, 14, 6, 0, 0, 'qty'), (106, 5, 8, 109, 8, -1, 8, 0, 0, 'discount'),
 (106, 6, 8, 109, 4, -2, 23, 0, 0, 'tax'), (106, 7, 8, 110, 4, -3, 21, 0, 0, 'amount'),
 (107, 1, 0, 39, 11, -1, 101, 0, 0, 'au_id'), (107, 2, 8, 34, 16, -2, 20, 0, 0, 'pic'),
 (107, 3, 8, 39, 11, -3, 1, 0, 0, 'format_type'), (107, 4, 8, 38, 4, -4, 7, 0, 0, 'bytesize'),
 (107, 5, 8, 37, 16, -5, 4, 0, 0, 'checksum'), (107, 6, 0, 45, 4, 2, 3, 0, 0, 'flags');
insert into syscolumns (id, colid, status, type, length, offset, usertype, name, prec, scale) values
 (106, 2, 128, 63, 4, 6, 10, 'ord_num', 6, 0);

create table sysindexes (name varchar(30), id int not null, indid smallint not null,
  doampg int default 0 not null, ioampg int default 0 not null, oampgtrips int default 0 not null,
  status2 smallint default 0 not null, ipgtrips int default 0 not null, first int default 0 not null,
  root int default 0 not null, distribution int default 0 not null,
  usagecnt smallint default 0 not null, segment smallint default 1 not null,
  status smallint not null, maxrowsperpage smallint default 0 not null,
  minlen smallint default 0 not null, maxlen smallint default 0 not null,
  maxirow smallint default 0 not null, keycnt smallint not null, keys1 varbinary(255),
  keys2 varbinary(255), soid tinyint default 0 not null, csid tinyint default 0 not null,
  base_partition int default 0);
-- status 2 unique, 16 clustered, 2048 primary key; status2 2 marks a declared key constraint.
-- keycnt is the number of keys; keys1 holds their colids, one byte each (read by index_col).
insert into sysindexes (name, id, indid, status, status2, keycnt, keys1) values
 ('pubind', 101, 1, 2066, 2, 1, X'01'),
 ('auidind', 102, 1, 2066, 2, 1, X'01'), ('aunmind', 102, 2, 0, 0, 2, X'0203'),
 ('titleidind', 103, 1, 2066, 2, 1, X'01'), ('titleind', 103, 2, 0, 0, 1, X'02'),
 ('taind', 104, 1, 2066, 2, 2, X'0102'), ('ta_titleidind', 104, 2, 0, 0, 1, X'02'),
 ('blurbs', 105, 0, 0, 0, 0, null), ('tblurbs', 105, 255, 0, 0, 0, null),
 ('sales', 106, 0, 0, 0, 0, null), ('salesind', 106, 2, 2, 0, 2, X'0102'),
 ('au_pix', 107, 0, 0, 0, 0, null), ('tau_pix', 107, 255, 0, 0, 0, null);

create table syskeys (id int not null, type smallint not null, depid int, keycnt int, size int,
  key1 smallint default 0, key2 smallint default 0, key3 smallint default 0, key4 smallint default 0,
  key5 smallint default 0, key6 smallint default 0, key7 smallint default 0, key8 smallint default 0,
  depkey1 smallint default 0, depkey2 smallint default 0, depkey3 smallint default 0,
  depkey4 smallint default 0, depkey5 smallint default 0, depkey6 smallint default 0,
  depkey7 smallint default 0, depkey8 smallint default 0, spare1 int default 0);
-- sp_primarykey titleauthor, au_id, title_id; sp_foreignkey titles, publishers, pub_id
insert into syskeys (id, type, depid, keycnt, size, key1, key2, depkey1) values
 (104, 1, null, 2, 17, 1, 2, 0), (103, 2, 101, 1, 4, 4, 0, 1);

create table sysconstraints (colid tinyint not null, spare1 tinyint default 0 not null,
  constrid int not null, tableid int not null, error int default 0 not null, status int not null,
  spare2 int default 0 not null);
-- status 64 referential, 128 check
insert into sysconstraints (colid, constrid, tableid, status) values (5, 162, 103, 128),
 (0, 121, 103, 64), (0, 122, 104, 64), (0, 123, 104, 64), (0, 124, 105, 64);

create table sysreferences (indexid smallint not null, constrid int not null, tableid int not null,
  reftabid int not null, keycnt smallint not null, status smallint default 0 not null,
  frgndbid smallint default 0 not null, pmrydbid smallint default 0 not null,
  spare2 int default 0 not null,
  fokey1 tinyint not null, fokey2 tinyint default 0 not null, fokey3 tinyint default 0 not null,
  fokey4 tinyint default 0 not null, fokey5 tinyint default 0 not null, fokey6 tinyint default 0 not null,
  fokey7 tinyint default 0 not null, fokey8 tinyint default 0 not null, fokey9 tinyint default 0 not null,
  fokey10 tinyint default 0 not null, fokey11 tinyint default 0 not null,
  fokey12 tinyint default 0 not null, fokey13 tinyint default 0 not null,
  fokey14 tinyint default 0 not null, fokey15 tinyint default 0 not null,
  fokey16 tinyint default 0 not null,
  refkey1 tinyint not null, refkey2 tinyint default 0 not null, refkey3 tinyint default 0 not null,
  refkey4 tinyint default 0 not null, refkey5 tinyint default 0 not null,
  refkey6 tinyint default 0 not null, refkey7 tinyint default 0 not null,
  refkey8 tinyint default 0 not null, refkey9 tinyint default 0 not null,
  refkey10 tinyint default 0 not null, refkey11 tinyint default 0 not null,
  refkey12 tinyint default 0 not null, refkey13 tinyint default 0 not null,
  refkey14 tinyint default 0 not null, refkey15 tinyint default 0 not null,
  refkey16 tinyint default 0 not null, frgndbname varchar(30), pmrydbname varchar(30));
-- indexid: the unique index of the referenced table; fokeyN/refkeyN: colids
insert into sysreferences (indexid, constrid, tableid, reftabid, keycnt, fokey1, refkey1) values
 (1, 121, 103, 101, 1, 4, 1), (1, 122, 104, 102, 1, 1, 1), (1, 123, 104, 103, 1, 2, 1),
 (1, 124, 105, 102, 1, 1, 1);

create table sysdepends (id int not null, number smallint not null, depid int not null,
  depnumber smallint not null, status smallint default 0 not null, selall bit not null,
  resultobj bit default 0 not null, readobj bit default 1 not null);
insert into sysdepends (id, number, depid, depnumber, selall) values
 (131, 0, 102, 0, 0), (131, 0, 103, 0, 0), (131, 0, 104, 0, 0), (141, 1, 102, 0, 0),
 (142, 1, 104, 0, 0), (143, 1, 141, 1, 0), (143, 1, 142, 1, 0), (143, 1, 103, 0, 0),
 (143, 1, 104, 0, 0), (151, 0, 104, 0, 1);

create table sysprocedures (type smallint not null, id int not null, sequence smallint not null,
  status smallint default 0 not null, number smallint not null, version int);
insert into sysprocedures (type, id, sequence, number, version) values (1, 131, 0, 0, 1100),
 (1, 141, 0, 1, 1100), (1, 142, 0, 1, 1100), (1, 143, 0, 1, 1100), (1, 151, 0, 0, 1100),
 (1, 161, 0, 0, 1100), (1, 162, 0, 0, 1100), (1, 171, 0, 0, 1100), (1, 172, 0, 0, 1100);

create table sysprotects (id int not null, uid smallint not null, action smallint not null,
  protecttype tinyint not null, columns varbinary(32), grantor smallint);
-- protecttype 0 grant with grant option, 1 grant, 2 revoke; action: spt_values type 'T'
insert into sysprotects (id, uid, action, protecttype, grantor) values
 (102, 0, 193, 1, 1), (102, 4, 193, 2, 1), (101, 3, 193, 0, 1),
 (103, 16384, 193, 1, 1), (103, 16384, 195, 1, 1), (103, 16384, 197, 1, 1),
 (131, 4, 193, 1, 1), (141, 3, 224, 1, 1), (143, 0, 224, 1, 1);

-- texts of views, procedures, triggers, rules, defaults and checks, cut into rows of 255
-- characters as the server stores them (colid 1, 2, ...)
create table syscomments (id int not null, number smallint not null, colid tinyint not null,
  texttype smallint default 0 not null, language smallint default 0 not null, text varchar(255),
  colid2 tinyint default 0 not null, status smallint default 0);
create table objtext (id int, number smallint, txt varchar(4000));
insert into objtext values (131, 0, 'create view titleview
as
select title, au_ord, au_lname, price, total_sales, pub_id
from authors, titles, titleauthor
where authors.au_id = titleauthor.au_id
and titles.title_id = titleauthor.title_id
'), (141, 1, 'create procedure dbo.author_count @state char(2), @total int output
as
declare @n int
select @n = count(*) from authors where state = @state
if @n = 0
begin
    print "none"
    return 1
end
select @total = @n
select au_id, au_lname from authors where state = @state
return 0
'), (142, 1, 'create procedure byroyalty @percentage int
as
select au_id from titleauthor
where titleauthor.royaltyper = @percentage
'), (143, 1, 'create procedure title_report @state char(2) = "CA"
as
/* the authors of one state, then the titles they share */
declare @total int, @rc int
exec @rc = author_count @state, @total output
if @rc <> 0
begin
    print "no authors in that state"
    return @rc
end
exec byroyalty 100
select t.title_id, t.title, t.price
from titles t, titleauthor ta
where t.title_id = ta.title_id and ta.royaltyper >= 50
order by t.title_id
return 0
'), (151, 0, 'create trigger titles_trg
on titles
for insert, update, delete
as
if update(price)
begin
    if exists (select * from inserted where price < 0)
    begin
        raiserror 20001 "price must not be negative"
        rollback transaction
        return
    end
end
if exists (select * from deleted d, titleauthor ta where d.title_id = ta.title_id)
begin
    print "title still has authors"
    rollback transaction
end
'), (161, 0, 'create rule au_id_rule as @value like ''[0-9][0-9][0-9]-[0-9][0-9]-[0-9][0-9][0-9][0-9]'''),
 (162, 0, 'CONSTRAINT price_chk CHECK (price >= 0)'),
 (171, 0, 'create default phone_dflt as ''UNKNOWN'''),
 (172, 0, 'create default pubdate_dflt as getdate()');
insert into syscomments (id, number, colid, text)
 select id, number, x, substring(txt, x * 255 - 254, 255) from objtext, system_range(1, 8)
 where length(txt) > x * 255 - 255;
drop table objtext;
